/*
 * Declares the public class srv in this package, with no fields or methods.
 */
package elneto.imtyom.net;

public class srv {
}
