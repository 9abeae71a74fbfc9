/*
 * Bucket chain node of IntHashMap holding an int key and value.
 */
package unnamed;

class IntHashEntry
{
  int hash;
  Object value;
  IntHashEntry next;
}
