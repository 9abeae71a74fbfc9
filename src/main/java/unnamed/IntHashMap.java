/*
 * Maps int keys to objects in chained buckets; put and get pick a bucket from the key's
 * non-negative remainder, and put grows the table once the count reaches three quarters of
 * capacity.
 */
package unnamed;

public class IntHashMap
  {
	private IntHashEntry  buckets[];
	private int     count;
	private int     threshold;
	
	public IntHashMap(int capacity)
    {
	  capacity  = Math.max(1,capacity);
	  this.buckets = new IntHashEntry[ capacity ];
	  // A capacity of 1 gives threshold 0, so the first new key already triggers a rehash to
	  // capacity 3.
	  this.threshold = ( capacity*3 ) >> 2;
    }
	
	private void rehash()
    {
	  int oldCapacity    = this.buckets.length;
      IntHashEntry oldBuckets[] = this.buckets;
      // Doubling plus one keeps the size odd, e.g. 7 becomes 15 with threshold 11; every entry is
      // re-indexed because the modulus changed.
      int newCapacity    = oldCapacity * 2 + 1;
      IntHashEntry newBuckets[] = new IntHashEntry[ newCapacity ];
      this.threshold = newCapacity*3 >>2;
      this.buckets   = newBuckets;

      while ( --oldCapacity >= 0 )
      {
        IntHashEntry next;
	    for ( IntHashEntry entry = oldBuckets[ oldCapacity ]; entry != null ; entry = next )
	    {
          next = entry.next;
          int index = ( entry.hash & 0x7FFFFFFF ) % newCapacity;
          entry.next = newBuckets[ index ];
          newBuckets[ index ] = entry;
		}
      }
    }
	
	
	public Object put(int hash,Object values)
    {
      IntHashEntry buckets[] = this.buckets;
      // Masking the sign bit keeps the index non-negative, e.g. key -1 becomes 2147483647, which
      // lands in bucket 1 of 7.
      int   index = ( hash & 0x7FFFFFFF ) % buckets.length;

      for
      (
	    IntHashEntry entry = buckets[ index ];
		  entry != null;
        entry = entry.next
      )
      {
	    if ( entry.hash == hash )
	    {
	  	  Object oldValue = entry.value;
		  entry.value = values;
		  return oldValue;
	    }
      }

      if ( this.count >= this.threshold )
      {
	    this.rehash();
	    // The local buckets array is stale after rehash, so the insert restarts against the new
	    // table.
	    return this.put ( hash, values);
      }

      IntHashEntry newEntry = new IntHashEntry();
      newEntry.hash = hash;
      newEntry.value = values;
      newEntry.next = buckets[ index ];
      buckets[ index ] = newEntry;

      ++ this.count;
      return null;
    }

	public Object get(int hash) 
    {
      IntHashEntry buckets[] = this.buckets;

      for ( IntHashEntry entry = buckets[ ( hash & 0x7FFFFFFF ) % buckets.length ];
		  entry != null;
          entry = entry.next )
		if ( entry.hash == hash )
	  		return entry.value;

      return null;
    }
  }
