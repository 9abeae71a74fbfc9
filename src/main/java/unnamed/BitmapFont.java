/*
 * Draws and measures text either with a bitmap glyph table, an array of Frame2 frames searched by
 * character code, or with the system Font while no table is set. Entries of the table double as
 * metrics: glyphs[0].param is the line height, [1] the ascent, [2] the advance for characters with
 * no glyph, and a non-zero [6] makes anchoring use plain advance sums. String inputs are first
 * copied into a static char buffer shared by every instance, and all paths then work on char
 * arrays through getGlyph. setGlyphs switches between the two modes.
 */
package unnamed;

public class BitmapFont
{

  private Font systemFont = Font.getFont(0, 0, 0);
  private int overrideColor;
  private boolean colorOverride;
  private Frame2[] glyphs;
  private IntHashMap glyphMap;
  /**
   * Reused by drawNumber, which clears it instead of reallocating.
   */
  private static StringBuffer sharedBuffer;
  /**
   * Scratch array shared by all instances, grown by ensureCharCapacity and never shrunk; each load
   * overwrites it.
   */
  private static char[] charBuffer;
  /**
   * When set, the next charsHeight call clears it and measures from the highest glyph top.
   */
  private boolean firstCharPending;
  private int defaultSpacing = 1;

  /**
   * Returns the x offset of the glyph at pos, or 0 with no table, pos past the end, or no glyph
   * for that char.
   */
  private int leftBearing(char[] text, int pos)
  {
    int result = 0;
    if (this.glyphs != null && pos < text.length)
    {
      char c = text[pos];
      Frame2 f2 = getGlyph(c);
      if (f2 != null)
      {
        result = f2.offsetX;
      }
    }
    return result;
  }

  /**
   * Measures from the pen start to the right edge of the last drawn glyph rather than summing
   * advances. Example: first glyph advance 6, second offsetX 1 and width 4 give rightEnd 6+1+4 =
   * 11, and a leftBearing of -2 raises it to 13. A trailing char with no glyph adds the default
   * advance but leaves rightEnd at the earlier glyph's edge. With no table it falls back to
   * advanceOfChars.
   */
  private int measureChars(char[] ch, int pos, int limit, int leftBearing)
  {
    int result = 0;
    if (this.glyphs != null) //uses glyph widget
    {
      int index = pos;
      int end = pos + limit;
      int rightEnd = 0;
      while (index < end)
      {
        char c = ch[index];
        Frame2 f2 = getGlyph(c);
        if (f2 != null)
        {
          rightEnd = result + f2.offsetX + f2.width;
          result += f2.advance;
        }
        else
        {
          result += this.glyphs[2].param;
        }
        index++;
      }

      if (leftBearing < 0)
      {
        rightEnd -= leftBearing;
      }

      result = rightEnd;
    }
    else
    {
      result = advanceOfChars(ch, pos, limit);
    }
    return result;
  }

  private void loadChars(StringBuffer buffer, int offset, int length)
  {
    ensureCharCapacity(length);
    buffer.getChars(offset, offset + length, charBuffer, 0);
  }

  /**
   * Here end is an index, not a length, unlike measureChars.
   */
  private int measureCharHeight(char[] chars, int start, int end, int topOffset)
  {
    // Takes the largest offsetY plus height among found glyphs and subtracts topOffset; glyphs
    // reaching 10 and 7 with topOffset 2 give 8. Without a table it is the system font height, or
    // 0 when there is no font.
    int result = 0;
    if (glyphs != null) // uses glyph mode
    {
      int index = start;
      int lineHeight = 0;
      while (index < end)
      {
        char ch = chars[index];
        Frame2 f2 = getGlyph(ch);
        if (f2 != null)
        {
          int h = f2.offsetY + f2.height;
          if (lineHeight < h)
          {
            lineHeight = h;
          }
        }
        index++;
      }
      result = lineHeight - topOffset;
    }
    else
    {
      if (this.systemFont != null)
      {
        result = this.systemFont.getHeight();
      }
    }
    return result;
  }

  /**
   * The non-zero case switches drawChars to plain advance sums.
   */
  private int getBaselineOffset()
  {
    return this.glyphs != null ? glyphs[6].param : 0;
  }

  /**
   * Grows only when too small, so after a long string shorter calls reuse the larger array.
   */
  private void ensureCharCapacity(int n)
  {
    if (charBuffer == null || charBuffer.length < n)
    {
      charBuffer = new char[n];
    }
  }

  private void loadString(String s, int offset, int length)
  {
    ensureCharCapacity(length);
    s.getChars(offset, offset + length, charBuffer, 0);
  }

  /**
   * Smallest offsetY among found glyphs; 0 when none is found, including an empty range or no
   * table.
   */
  private int minTopOffset(char[] ch, int pos, int limit)
  {
    int result = 0;
    if (this.glyphs != null)
    {
      int index = pos;
      int end = pos + limit;
      int min = Integer.MAX_VALUE;
      while (index < end)
      {
        char c = ch[index];
        Frame2 f2 = getGlyph(c);
        if (f2 != null)
        {
          if (min > f2.offsetY)
          {
            min = f2.offsetY;
          }
        }
        index++;
      }

      result = (min == Integer.MAX_VALUE ? 0 : min);
    }
    return result;
  }

  /**
   * Sums advances only, with no bearing adjustment, unlike the width drawChars may use for
   * anchoring.
   */
  public int measureString(String s, int offset, int length)
  {
    loadString(s, offset, length);
    int result = advanceOfChars(charBuffer, 0, length);
    return result;
  }

  /**
   * Formats data into the shared buffer through BaseCanvas.appendNumber with flags, then draws it
   * like a string.
   */
  public void drawNumber(Graphics g, int data, int flags, int x, int y, int anchor)
  {
    if (sharedBuffer == null)
    {
      sharedBuffer = new StringBuffer(8);
    }
    else
    {
      sharedBuffer.setLength(0);
    }

    BaseCanvas.appendNumber(sharedBuffer, data, flags, 0);

    int length = sharedBuffer.length();
    loadChars(sharedBuffer, 0, length);
    drawChars(g, charBuffer, 0, length, x, y, anchor);
  }

  public void drawString(Graphics g, String s, int x, int y, int anchor)
  {
    int len = s.length();
    loadString(s, 0, len);
    drawChars(g, charBuffer, 0, len, x, y, anchor);
  }

  public void drawSubstring(Graphics g, String s, int offset, int len, int x, int y, int anchor)
  {
    loadString(s, offset, len);
    drawChars(g, charBuffer, 0, len, x, y, anchor);
  }

  /**
   * Shifts the origin for the anchor first, then draws from the shifted point. BASELINE lifts y by
   * the ascent, otherwise BOTTOM lifts it by the full height. Horizontally x moves left by the
   * width shifted right by the HCENTER bit: a width of 20 moves x by 20 for RIGHT and by 10 for
   * HCENTER, also halved when both bits are set.
   */
  public void drawChars(Graphics g, char[] ch, int offset, int length, int x, int y, int anchor)
  {
    // anchor bits: BASELINE = 0x40, BOTTOM = 0x20, RIGHT = 8, HCENTER = 1
    if ((anchor & 0x40) != 0)
    {
      y -= getAscent();
    }
    else if ((anchor & 0x20) != 0)
    {
      y -= getHeight();
    }

    if ((anchor & 9) != 0)
    {
      int lb = leftBearing(ch, offset);
      int advance;
      // A non-zero glyphs[6] value uses the plain advance sum instead of the bearing-adjusted
      // width.
      if (hasLeadingOffset())
      {
        advance = advanceOfChars(ch, offset, length);
      }
      else
      {
        advance = measureChars(ch, offset, length, lb);
      }
      x -= advance >> (anchor & 1);
    }

    if (glyphs != null) //uses the glyph font
    {
      int index = offset;
      int end = offset + length;
      while (index < end)
      {
        char c = ch[index];
        Frame2 f2 = getGlyph(c);
        if (f2 != null)
        {
          f2.draw(g, x, y, 0);
          x += f2.advance;
        }
        else
        {
          // A char with no glyph still moves the pen by the default advance.
          x += this.glyphs[2].param;
        }
        index++;
      }
    }
    else // no glyphs, use the system font
    {
      if (length != 0 && systemFont != null)
      {
        if (g.getFont() != systemFont)
        {
          g.setFont(systemFont);
        }
        int originalColor = 0;
        if (colorOverride)
        {
          // Only the RGB part of the current colour is compared and later restored.
          originalColor = g.getColor() & 0xffffff;
          if (originalColor != overrideColor)
          {
            g.setColor(overrideColor);
          }
        }
        // Anchor 20 sets none of the BASELINE, BOTTOM, RIGHT or HCENTER bits tested above, since x
        // and y are already shifted.
        g.drawChars(ch, offset, length, x, y, 20);
        if (colorOverride && originalColor != overrideColor)
        {
          g.setColor(originalColor);
        }
      }
    }
  }

  public int substringHeight(String s, int offset, int length)
  {
    loadString(s, offset, length);
    return charsHeight(charBuffer, 0, length);
  }

  /**
   * Passing null returns to the system font.
   */
  public void setGlyphs(Frame2[] f2array)
  {
    this.glyphs = f2array;

    /*
     * A value of 255 in glyphs[3] marks packed glyph data that is
     * unpacked once here.
     */
    if (glyphs != null && glyphs[3].param == 255)
    {
      // Clearing the marker stops a second call on the same array from unpacking again.
      glyphs[3].param = 0;
      short leftBearingOffset = 0;
      // Each packed entry holds a code delta, high byte in offsetX and low byte in offsetY, and
      // its bearings in x and y; the loop swaps them and keeps a running total of deltas. Example:
      // deltas 65 then 1 give codes 65 and 66.
      for (int i = 0; i < this.glyphs.length; i++)
      {
        Frame2 f = this.glyphs[i];
        leftBearingOffset += (f.offsetX << 8) + (f.offsetY & 0xff);
        f.offsetX = f.x; //move the stored 'x' data into the bearing
        f.offsetY = f.y; // ... and the 'y' data
        f.x = leftBearingOffset; //the accumulated value is the character code used by getGlyph
      }
    }
  }

  /**
   * Checks glyphMap first when set, then binary-searches the table by x read as a char, which
   * finds a glyph only while codes are in ascending order. Returns null when the char is absent or
   * no table is set.
   */
  public Frame2 getGlyph(char c)
  {
    Frame2 result = null;

    if (glyphs != null)
    {
      if (glyphMap != null)
      {
        result = (Frame2) glyphMap.get(c);
      }

      if (result == null)
      {
        int low = 0;
        int high = glyphs.length - 1;

        //binary search over the glyphs sorted by character code
        while (low <= high)
        {
          int middle = (low + high) >> 1;
          char middleGlyph = (char) glyphs[middle].x;

          //cases to find the actual glyph
          if (middleGlyph < c)
          {
            low = middle + 1;
          }
          else if (middleGlyph > c)
          {
            high = middle - 1;
          }
          else
          {
            result = this.glyphs[middle];
            break;
          }
        }
      }
    }

    return result;
  }

  /**
   * Sums each glyph's advance, using glyphs[2].param for chars without one. With no table it asks
   * the system font, giving 0 for an empty range or no font.
   */
  public int advanceOfChars(char[] a, int b, int c)
  {
    int result = 0;
    if (this.glyphs != null)
    {
      int index = b;
      int end = b + c;
      while (index < end)
      {
        char ch = a[index];
        Frame2 f2 = getGlyph(ch);
        if (f2 != null)
        {
          result += f2.advance;
        }
        else
        {
          result += this.glyphs[2].param;
        }
        index++;
      }
    }
    else
    {
      if (c != 0 && this.systemFont != null)
      {
        result = systemFont.charsWidth(a, b, c);
      }
    }
    return result;
  }

  public boolean hasGlyphs()
  {
    return glyphs != null;
  }

  public Frame2[] getGlyphs()
  {
    return glyphs;
  }

  public boolean hasLeadingOffset()
  {
    return getBaselineOffset() != 0;
  }

  /**
   * Goes through the shared buffer, overwriting its first slot.
   */
  public int charWidth(char ch)
  {
    ensureCharCapacity(1);
    charBuffer[0] = ch;
    return advanceOfChars(charBuffer, 0, 1);
  }

  public int charsHeight(char[] ch, int pos, int limit)
  {
    int topOffset = 0;
    if (firstCharPending)
    {
      firstCharPending = false;
      topOffset = minTopOffset(ch, pos, limit);
    }
    
    int result = measureCharHeight(ch, pos, limit, topOffset);
    return result;
  }

  /**
   * Glyph mode reads glyphs[1].param, the system font gives its baseline position, and 0 results
   * when neither exists.
   */
  public int getAscent()
  {
    int result = 0;
    if (glyphs != null)
    {
      result = glyphs[1].param;
    }
    else if (systemFont != null)
    {
      result = systemFont.getBaselinePosition();
    }
    return result;
  }

  public int charHeight(char c)
  {
    ensureCharCapacity(1);
    charBuffer[0] = c;
    int result = charsHeight(charBuffer, 0, 1);
    return result;
  }

  public int stringWidth(String s)
  {
    int result = measureString(s, 0, s.length());
    return result;
  }

  public int stringHeight(String s)
  {
    int result = substringHeight(s, 0, s.length());
    return result;
  }

  /**
   * glyphs[0].param, else the system font height, else 0.
   */
  public int getHeight()
  {
    return glyphs != null ? glyphs[0].param : systemFont != null ? systemFont.getHeight() : 0;
  }
}
