/*
 * Subclasses expose x and y coordinates and record their own removal.
 */
package heartrate.tools;

/**
 * 折线上的一点，供 RouteSimplifier 简化：落在简化线附近的点被标记为删除。
 */
public abstract class RoutePoint {
    public abstract float getX();

    public abstract float getY();

    public abstract void markRemoved();
}
