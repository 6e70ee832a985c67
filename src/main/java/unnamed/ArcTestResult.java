/*
 * Holds one decoded result entry: six unsigned 16-bit readings plus its position in the batch.
 * ThreeArcTestResultsNotification creates one entry at a time, fills it through the setters while
 * parsing, and toString prints the six readings one per line.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class ArcTestResult {
    public UInt16 value;
    public UInt16 age;
    public UInt16 quality;
    public UInt16 active;
    public UInt16 min;
    public UInt16 max;
    
    /**
     * Zero-based slot of this entry in the parsed batch, 0 to 31 when filled by
     * ThreeArcTestResultsNotification; toString does not print it.
     */
    public int index;
    
    public void setActive(UInt16 active) {
        this.active = active;
    }
    
    public void setAge(UInt16 age) {
        this.age = age;
    }

    public void setMax(UInt16 max) {
        this.max = max;
    }

    public void setMin(UInt16 min) {
        this.min = min;
    }

    public void setQuality(UInt16 quality) {
        this.quality = quality;
    }

    public void setValue(UInt16 value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // All six readings must be set first, since each getter's result is dereferenced directly
        // and a null field throws NullPointerException.
        return "Value: " + getValue().getIntValue() + "\n" +
                "Age: " + getAge().getIntValue() + "\n" +
                "Quality: " + getQuality().getIntValue() + "\n" +
                "Active: " + getActive().getIntValue() + "\n" +
                "Min: " + getMin().getIntValue() + "\n" +
                "Max: " + getMax().getIntValue();
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public UInt16 getAge() {
        return age;
    }

    public UInt16 getMax() {
        return max;
    }

    public UInt16 getMin() {
        return min;
    }

    public UInt16 getQuality() {
        return quality;
    }

    public UInt16 getValue() {
        return value;
    }
    public UInt16 getActive() {
        return active;
    }
}
