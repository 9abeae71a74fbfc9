/*
 * Holds a row's label and counters for its owning MenuScreen. reset, which the constructor also
 * runs, clears the label, zeroes the counts and mode, and sets the index fields to -1.
 */
package unnamed;

public class MenuRow {
   public String label;
   public int mode;
   public int count;
   public int startIndex;
   public int endIndex;
   public int index;
   public int repeatCount;
   final MenuScreen owner;

   public MenuRow(MenuScreen owner) {
      this.owner = owner;
      this.label = null;
      this.reset();
   }

   public void reset() {
      if (this.label != null) {
         this.label = null;
      }

      this.count = 0;
      this.startIndex = -1;
      this.endIndex = -1;
      this.index = -1;
      this.repeatCount = 0;
      this.mode = 0;
   }
}
