/*
 * Extends Tickable and adds nothing; implementers need only Tickable's methods.
 */
package unnamed;

public interface Renderable2 extends Tickable
{
}
