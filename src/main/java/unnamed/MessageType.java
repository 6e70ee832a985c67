package unnamed;

/**
 * One row of MessageBuffer's table: a frame's type id and its full length in bytes.
 */
public class MessageType {
    public final int id;
    public final int size;

    public MessageType(int id, int size) {
        this.id = id;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public int getSize() {
        return size;
    }
}
