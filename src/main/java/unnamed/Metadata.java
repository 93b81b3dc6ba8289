/*
 * Has no fields or methods; instances serve only as references.
 */
package unnamed;

public final class Metadata {
}
