/*
 * Wraps text to a window of maxLines lines and scrolls it one line at a time, drawing a bar with
 * arrows and a position indicator while the text overflows. setText must run before draw or
 * scroll, because both use the layout and metrics it sets up. scrollOffset is zero at the top and
 * negative below it. The scrolling and scrollingUp flags record whether downward and upward moves
 * remain.
 */
package unnamed;

public class TextScroller {
   private boolean scrollable;
   private boolean scrolling = false;
   private boolean scrollingUp = false;
   private int maxLines = 10;
   int lineHeight = 0;
   int scrollOffset = 0;
   private WrappedText textLayout;
   int lineCount = 0;
   int scrollStep = 0;
   int indicatorOffset = 0;
   int scrollRange = 0;
   public Bounds bounds;
   public Bounds textBounds;
   public int margin;
   public int textWidth;
   int horizontalPadding = 12;
   int verticalPadding = 6;
   private GameScreen owner;

   public TextScroller(GameScreen owner) {
      this.scrollable = false;
      this.owner = owner;
      this.bounds = new Bounds();
      this.textBounds = new Bounds();
      // Screens at least 176 wide get a 10-pixel margin on each side and narrower ones get 4, so a
      // 240-wide screen leaves 220 for text.
      if (IplGame.screenWidth > 240) {
         this.margin = 10;
      } else if (IplGame.screenWidth >= 176 && IplGame.screenWidth <= 240) {
         this.margin = 10;
      } else {
         this.margin = 4;
      }

      this.textWidth = IplGame.screenWidth - this.margin * 2;
      this.bounds.width = IplGame.screenWidth - this.margin * 2;
      this.reset();
   }

   public void setText(String text, int maxLines) {
      this.maxLines = maxLines;
      if (this.textLayout == null) {
         this.textLayout = new WrappedText(this.owner);
      } else {
         this.reset();
         this.textLayout.reset();
      }

      GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
      this.lineHeight = GameScreen.imageRenderer.getHeight();
      StringBuffer bufferedText = new StringBuffer(text);
      StringTools.replaceAll(bufferedText, "<br>", "\n");
      this.textLayout.layoutText(GameScreen.imageRenderer, bufferedText.toString(), this.textWidth);
      // When the text overflows, scrolling starts true so the first downward move works and the
      // bar shows.
      if (this.lineHeight * this.textLayout.getLineCount() > this.lineHeight * this.maxLines) {
         this.scrollable = true;
         this.scrollingUp = false;
         this.scrolling = true;
      } else {
         this.scrollable = false;
         this.scrollingUp = false;
         this.scrolling = false;
      }

      this.scrollOffset = 0;
      this.lineCount = 0;
      this.scrollStep = 0;
      this.indicatorOffset = 0;
      this.scrollRange = 0;
      // lineCount is the number of hidden lines. At zero or below the text fits and scrollStep
      // stays zero.
      this.lineCount = this.textLayout.getLineCount() - this.maxLines;
      // The indicator travels the window height less its own height, split per hidden line by
      // integer division. lineHeight 12, maxLines 10, 15 lines and a 10-pixel indicator give a
      // range of 110 and a step of 22.
      this.scrollRange = this.lineHeight * this.maxLines - GameScreen.bigBank[2].height;
      if (this.lineCount > 0) {
         this.scrollStep = this.scrollRange / this.lineCount;
      }

   }

   public void reset() {
      this.scrollOffset = 0;
      this.scrollable = false;
   }

   public void draw(Graphics frame, int offsetY) {
      // The clip is centred and limited to the visible lines, so text moved up is cut at the
      // window top.
      int clipX = IplGame.screenWidth - this.textWidth >> 1;
      GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
      frame.setClip(clipX, offsetY, this.textWidth, this.lineHeight * this.maxLines);
      this.textLayout.drawText(frame, (IplGame.screenWidth >> 1) - (this.textWidth >> 1), this.scrollOffset + offsetY, 4);
      if (this.scrollingUp || this.scrolling) {
         frame.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);

         // Tiles the track two track widths in from the right edge, and the clip cuts the last
         // tile at the window bottom.
         for(int barY = 0; barY < this.lineHeight * this.maxLines; barY += GameScreen.bigBank[0].height) {
            frame.setClip(IplGame.screenWidth - (GameScreen.bigBank[0].width << 1), offsetY, GameScreen.bigBank[0].width, this.lineHeight * this.maxLines);
            GameScreen.bigBank[0].draw(frame, IplGame.screenWidth - (GameScreen.bigBank[0].width << 1), offsetY + barY, 0);
         }

         frame.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
         GameScreen.bigBank[1].draw(frame, IplGame.screenWidth - (GameScreen.bigBank[0].width << 1), GameScreen.bigBank[1].height + offsetY - 2, 1);
         GameScreen.bigBank[1].draw(frame, IplGame.screenWidth - (GameScreen.bigBank[0].width << 1), this.lineHeight * this.maxLines + GameScreen.bigBank[1].height + offsetY, 0);
         GameScreen.bigBank[2].draw(frame, IplGame.screenWidth - (GameScreen.bigBank[0].width << 1) + 1 - (GameScreen.bigBank[1].width >> 1), this.indicatorOffset + offsetY, 0);
      }

   }

   public void scroll(boolean up) {
      if (this.scrollable) {
         if (up) {
            // Moving up brings the offset toward zero. The indicator only moves if upward room
            // remained, so it stops at the top.
            this.scrollOffset += this.lineHeight;
            if (this.scrollingUp) {
               this.indicatorOffset -= this.scrollStep;
            }

            if (this.scrollOffset >= 0) {
               this.scrollOffset = 0;
               this.scrolling = true;
               this.scrollingUp = false;
            } else {
               this.scrollingUp = true;
               this.scrolling = true;
            }
         } else {
            // The lower limit is minus lineHeight times the hidden lines. With the numbers above
            // it is -60, reached after five moves that carry the indicator from 0 to 110.
            this.scrollOffset -= this.lineHeight;
            if (this.scrolling) {
               this.indicatorOffset += this.scrollStep;
            }

            if (this.scrollOffset <= -(this.lineHeight * (this.textLayout.getLineCount() - this.maxLines))) {
               this.scrolling = false;
               this.scrollingUp = true;
               this.scrollOffset = -(this.lineHeight * (this.textLayout.getLineCount() - this.maxLines));
            } else {
               this.scrollingUp = true;
               this.scrolling = true;
            }
         }
      }

   }
}
