/*
 * Generates pseudo-random numbers by xorshift: nextLong advances one long of state with three
 * shift-xor steps, the other overrides derive their values from it, and setSeed writes that state
 * directly, which both constructors go through.
 */
package unnamed;

import java.util.Random;

/**
 * An xorshift random number generator.
 */
public class FastRandom extends Random
  {
	private long seed;

	public FastRandom()
    {
	  this.setSeed( System.currentTimeMillis() );
    }

	public FastRandom(long seed)
    {
	  this.setSeed( seed );
    }

	@Override
	protected int next(int numberOfBits)
    {
	  if ( numberOfBits <= 0 )
	  	throw new IllegalArgumentException ( "FastRandom.nextInt() numberOfBits must be positive" );

	  return (int) ( this.nextLong() & ( ( 1L << numberOfBits ) - 1L ) );
    }

	@Override
	public double nextDouble()
    {
	  // Two draws give 26 plus 27 bits, a 53-bit value up to 2^53-1, so dividing by 2^53 yields a
	  // double in [0,1).
	  long bits = (long) this.next(26) << 27;
	  bits += this.next(27);
	  return bits/(double)( 1L << 53 );
    }

	@Override
	public float nextFloat()
    {
	  return this.next(24)/(float)( 1 << 24 );
    }

	@Override
	public int nextInt()
    {
	  return (int) this.nextLong();
    }

	@Override
	public int nextInt(int maxNumber)
    {
	  return Math.abs( this.nextInt() % maxNumber );
    }

	@Override
	public long nextLong()
    {
	  this.seed ^= this.seed << 21;
	  this.seed ^= this.seed >>> 35;
	  return this.seed ^= this.seed << 4;
    }

	@Override
	public void setSeed(long seed)
    {
	  this.seed = seed;
    }
  }
