/*
 * Holds one ECG sample as a RoutePoint, so the simplifier reads its x and amplitude as coordinates
 * and can mark the sample removed.
 */
package heartrate.tools;

/**
 * 心电波形上的一点：x 为横坐标，value 为幅值；index 为在数据段中的序号，简化时被删除的点为 -1。
 */
public class EcgPoint extends RoutePoint {
    private final float x;
    private final short value;
    private int index;

    public EcgPoint(float x, short value, int index) {
        this.x = x;
        this.value = value;
        this.index = index;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return value;
    }

    @Override
    public void markRemoved() {
        // After this, getIndex, getFlag and getKind all return -1, because all three read this one
        // field.
        index = -1;
    }

    public short getValue() {
        return value;
    }

    public short getAmplitude() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public int getFlag() {
        return index;
    }

    public int getKind() {
        return index;
    }
}
