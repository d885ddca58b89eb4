/*
 * Each instance holds a 1024-byte array plus one object reference.
 */
package edu.norrovo.consystlab.GrapherDemos;

class EatMem
{
  private byte [] data = new byte [1024];
  private Object o;
  public EatMem( Object o )
  { this.o = o; }
}
