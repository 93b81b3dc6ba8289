/*
 * Pairs a LoadController with metadata and a processor that stay null until assigned.
 */
package unnamed;

public final class ProcessorState {
    public final LoadController controller;
    public Metadata metadata;
    public TextProcessor processor;

    public ProcessorState(LoadController controller) {
        this.controller = controller;
    }
}
