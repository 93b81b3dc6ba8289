package unnamed;

public interface PairHandler {
    Object onInvoke(Object first, Object second);
}
