/*
 * Callback interface that receives a value of any type under an int key.
 */
package unnamed;

public interface ValueListener {
    public void onValue(int key, Object value);
}
