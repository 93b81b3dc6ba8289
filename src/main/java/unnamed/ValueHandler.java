package unnamed;

public interface ValueHandler {
    Object onValue(Object value);
}
