/*
 * Declares the public class worldmap in this package, with no members.
 */
package elneto.imtyom.net;

public class worldmap {
}
