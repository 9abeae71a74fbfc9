/*
 * Wraps an Android Bitmap for drawing and pixel access. A mutable bitmap gets its own Canvas and
 * Graphics at construction, so only such images can be drawn into. Static factories build images
 * from a resource path, a stream, a byte range, an int ARGB array, or as blank white bitmaps; byte
 * data that BitmapFactory cannot decode falls back to ImageDecoder. getRGB copies the bitmap's raw
 * pixel buffer and converts each requested pixel to an ARGB int by the bitmap's config, first
 * redrawing into a new sprite image when the config is unknown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Image
{
  private Bitmap bitmap;
  /**
   * Null for an immutable bitmap.
   */
  private Canvas canvas;
  private Graphics graphics;
  /**
   * Built lazily by getBitmapDrawable and dropped by copyFrom.
   */
  private BitmapDrawable drawable;

  protected Image(Bitmap bitmap)
  {
    this.bitmap = bitmap;

    if (bitmap.isMutable())
    {
      canvas = new Canvas(bitmap);
      graphics = new Graphics(canvas);
    }

    DisplayHolder.ignoreTarget(this);
  }

  /**
   * Divides alpha back out of one 8-bit channel: channel 64 under alpha 128 gives 255*64/128 =
   * 127. Callers keep aAlpha non-zero.
   */
  private static int unpremultiplyChannel(int aColor, int aAlpha)
  {
    return 255 * (aColor & 0xff) / aAlpha;
  }

  /**
   * Returns -1 for null or any other config, which makes getRGB skip the raw buffer copy.
   */
  private static int bytesPerPixel(Bitmap.Config config)
  {
    if (config != null)
    {
      switch (config)
      {
      case ALPHA_8:
        return 1;
      case ARGB_4444:
        return 2;
      case ARGB_8888:
        return 4;
      case RGB_565:
        return 2;
      default:
        break;
      }
    }

    return -1;
  }

  /**
   * Moves each 565 field into the top bits of its 8-bit channel, low bits zero, with full alpha:
   * 0xffff becomes 0xfff8fcf8.
   */
  public static int argbFromRgb565(short aPixel)
  {
    int result = 0xff000000;
    result |= (aPixel & 0xf800) << 8; //red
    result |= (aPixel & 0x7e0) << 5; //green
    result |= (aPixel & 0x1f) << 3; //blue;
    return result;
  }

  /**
   * Reads four bytes at (y*stride+x)*4 in R, G, B, A memory order and reassembles them as ARGB.
   */
  private static int readArgb8888(byte[] imageData, int pixelIndexX, int pixelIndexY, int stride)
  {
    int pixelSize = 4;
    int pixelOffset = (pixelIndexY * stride + pixelIndexX) * pixelSize;
    return (
        ((imageData[pixelOffset + 3] & 0xff) << 24) |
        ((imageData[pixelOffset + 0] & 0xff) << 16) |
        ((imageData[pixelOffset + 1] & 0xff) <<  8) |
        ((imageData[pixelOffset + 2] & 0xff)));
  }

  public static Image createBlank(int width, int height, Bitmap.Config bitmapConfig)
  {
    Bitmap b = Bitmap.createBitmap(width, height, bitmapConfig);
    // -1 is 0xffffffff, opaque white.
    b.eraseColor(-1); //white;
    return new Image(b);
  }

  /**
   * Adopts the other image's bitmap and, when this bitmap is mutable, its canvas, rebinding the
   * Graphics and dropping the drawable built for the old bitmap.
   */
  private void copyFrom(Image other)
  {
    if (this.bitmap.isMutable())
    {
      this.canvas = other.canvas;
      this.graphics.setCanvas(this.canvas);
      this.drawable = null;
    }

    this.bitmap = other.bitmap;
  }

  /**
   * Scans from the last pixel and stops at the first whose alpha is below 0xff; an empty array
   * gives false.
   */
  public static boolean hasTransparency(int[] rgb)
  {
    boolean result = false;

    for (int i = rgb.length - 1; i >= 0; i--)
    {
      if ((rgb[i] & 0xff000000) != 0xff000000)
      {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Moves each 4-bit field into the high nibble of its 8-bit channel: 0xffff becomes 0xf0f0f0f0.
   */
  public static int argbFromArgb4444(short aPixel)
  {
    int result = 0;
    result |= (aPixel & 0xf000) << 16; //alpha
    result |= (aPixel & 0xf00) << 12; //red
    result |= (aPixel & 0xf0) << 8; //green
    result |= (aPixel & 0xf) << 4; //blue;
    return result;
  }

  /**
   * Reads a little-endian 16-bit pixel at (y*stride+x)*2; the short cast drops the sign extension
   * of the high byte.
   */
  public static short readPixel16(byte[] imageData, int pixelIndexX, int pixelIndexY, int stride)
  {
    int pixelSize = 2;
    int offsetIndex = (pixelIndexY * stride + pixelIndexX) * pixelSize;
    short result = (short) ((imageData[offsetIndex + 1] << 8) | (imageData[offsetIndex + 0] & 0xff));
    return result;
  }

  /**
   * Draws this image into a new sprite image of the same size, with draw mode 1 set only for that
   * draw, then adopts the sprite's bitmap so getRGB can read it.
   */
  private void renderToTemp()
  {
    Image i = SpriteFactory.createSprite(this.bitmap.getWidth(), this.bitmap.getHeight(), 0);
    Graphics g = i.graphics;
    int m = g.getDrawMode();
    g.setDrawMode(1);
    g.drawImage(this, 0, 0, 20);
    g.setDrawMode(m);
    copyFrom(i);
  }

  /**
   * Alpha 0 returns the pixel unchanged. The unmasked shifts work because unpremultiplyChannel
   * keeps only the low 8 bits.
   */
  private static int unpremultiply(int argb)
  {
    int result = argb;
    int a = (argb >> 24) & 0xff;

    if (a != 0)
    {
      int r = (argb >> 16);
      int g = (argb >> 8);
      int b = argb & 0xff;

      r = unpremultiplyChannel(r, a);
      g = unpremultiplyChannel(g, a);
      b = unpremultiplyChannel(b, a);
      result = (a << 24) | (r << 16) | (g << 8) | (b);
    }

    return result;
  }

  public static Image createImage(int width, int height)
  {
    return createBlank(width, height, Bitmap.Config.RGB_565);
  }

  public static Image createImage(InputStream stream)
  {
    byte[] bytes = AndroidBridgeActivity.readAll(stream);
    return createImage(bytes, 0, bytes.length);
  }

  /**
   * Paths go under /res/raw: "a.png" and "/a.png" both become "/res/raw/a.png", and a path already
   * starting there is kept. A missing resource throws IOException; errors when closing the stream
   * are ignored.
   */
  public static Image createImage(String filename) throws IOException
  {
    String resPathName = filename;
    if (!filename.startsWith("/res/raw"))
    {
      StringBuffer buf = new StringBuffer();
      buf.append("/res/raw");
      if (!filename.startsWith("/"))
      {
        buf.append('/');
      }
      buf.append(filename);
      resPathName = buf.toString();
    }

    Image result = null;

    InputStream in = Image.class.getResourceAsStream(resPathName);

    if (in == null)
    {
      throw new IOException("Image.createImage failed, resource not found: " + resPathName);
    }
    else
    {
      try
      {
        result = createImage(in);
      }
      finally
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          //noop
        }
      }
    }

    return result;
  }

  public static Image createImage(byte[] data, int offset, int length)
  {
    Image result;

    // Checks only that the range ends inside data, reporting offset + length > data.length.
    if ((offset + length) > data.length)
    {
      StringBuffer buf = new StringBuffer();
      buf.append("Failed to create image, invalid offset/length: ").append(offset);
      buf.append(" + ").append(length);
      buf.append(" > ").append(data.length);
      throw new ArrayIndexOutOfBoundsException(buf.toString());
    }

    Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);

    if (bitmap != null)
    {
      result = new Image(bitmap);
    }
    else
    {
      //fall back to the own decoder for data that BitmapFactory cannot read
      if (ImageDecoder.canDecode(data, offset, length))
      {
        result = new ImageDecoder(data, offset, length).decode();
      }
      else
      {
        throw new IllegalArgumentException("Failed to decode image!");
      }
    }

    return result;
  }

  /**
   * ARGB_8888 is chosen only when processAlpha is set and some pixel is not fully opaque,
   * otherwise RGB_565, so alpha is dropped when processAlpha is false. Creation failures are
   * logged with array size and dimensions, then rethrown.
   */
  public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
  {
    boolean hasTransparency = false;
    if (processAlpha)
    {
      hasTransparency = hasTransparency(rgb);
    }

    Bitmap bitmap = null;
    try
    {
      bitmap = Bitmap.createBitmap(rgb,
          width,
          height,
          hasTransparency ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
      );
    }
    catch (Throwable e)
    {
      System.out.println("Exception in createRGBImage: " + (rgb == null ? rgb : rgb.length + " " + width + " " + height));
      e.printStackTrace();
      throw e;
    }
    return new Image(bitmap);
  }

  /**
   * Writes pixel (x+xx, y+yy) to rgb[offset + yy*scanLength + xx]; offset 0, scanLength 10, xx 2,
   * yy 1 lands at index 12. Any exception is printed and swallowed, leaving rgb partly written.
   */
  public void getRGB(int[] rgb,
      int offset,
      int scanLength,
      int x,
      int y,
      int width,
      int height)
  {
    Bitmap.Config bitmapConfig = bitmap.getConfig();

    try
    {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      int xx;
      int yy;

      if (bitmapConfig == null)
      {
        // The new bitmap has the same size, so the width and height read above still hold.
        renderToTemp();
        bitmapConfig = Bitmap.Config.ARGB_8888;
      }

      byte[] bitmapBytes = null;
      // A config of unknown size is read pixel by pixel in the last branch below.
      if (bytesPerPixel(bitmapConfig) > 0)
      {
        // copyPixelsToBuffer needs room for the whole bitmap, so the buffer spans every pixel, not
        // just the requested area.
        int bitmapByteCount = bytesPerPixel(bitmapConfig) * (bitmapWidth * bitmapHeight);
        ByteBuffer buf = ByteBuffer.allocate(bitmapByteCount);

        bitmap.copyPixelsToBuffer(buf);

        bitmapBytes = buf.array();
      }

      if (bitmapConfig == Bitmap.Config.ARGB_8888)
      {
        for (yy = 0; yy < height; yy++)
        {
          for (xx = 0; xx < width; xx++)
          {
            rgb[(yy * scanLength) + offset + xx] = unpremultiply(readArgb8888(bitmapBytes, (x + xx), (y + yy), bitmapWidth));
          }
        }
      }
      else if (bitmapConfig == Bitmap.Config.RGB_565)
      {
        for (yy = 0; yy < height; yy++)
        {
          for (xx = 0; xx < width; xx++)
          {
            rgb[(yy * scanLength) + offset + xx] = argbFromRgb565(readPixel16(bitmapBytes, (x + xx), (y + yy), bitmapWidth));
          }
        }
      }
      else if (bitmapConfig == Bitmap.Config.ARGB_4444)
      {
        for (yy = 0; yy < height; yy++)
        {
          for (xx = 0; xx < width; xx++)
          {
            rgb[(yy * scanLength) + offset + xx] = argbFromArgb4444(readPixel16(bitmapBytes, (x + xx), (y + yy), bitmapWidth));
          }
        }
      }
      else if (bitmapConfig == Bitmap.Config.ALPHA_8)
      {
        for (yy = 0; yy < height; yy++)
        {
          for (xx = 0; xx < width; xx++)
          {
            // An ALPHA_8 byte is the alpha of a black pixel.
            rgb[(yy * scanLength) + offset + xx] = (bitmapBytes[(yy + y) * bitmapWidth + (x + xx)] & 0xff) << 24;
          }
        }
      }
      else
      {
        // Other configs read each pixel with getPixel, keeping the same offset and scanLength
        // layout through skip.
        int dataOffset = offset;
        int skip = scanLength - width;
        int index = 0;
        int endX = x + width;
        int endY = y + height;
        for (yy = y; yy < endY; yy++)
        {
          for (xx = x; xx < endX; xx++)
          {
            rgb[dataOffset + index++] = bitmap.getPixel(xx, yy);
          }
          dataOffset += skip;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  
  /**
   * Rebinds the canvas on each call, since copyFrom may have replaced it.
   */
  public Graphics getGraphics()
  {
    this.graphics.setCanvas(canvas);
    return this.graphics;
  }

  /**
   * Cached until copyFrom clears it; dithering, antialiasing and filtering are off so pixels are
   * drawn unsmoothed.
   */
  protected BitmapDrawable getBitmapDrawable()
  {
    if (drawable == null)
    {
      drawable = new BitmapDrawable(bitmap);
      drawable.setDither(false);
      drawable.setAntiAlias(false);
      drawable.setFilterBitmap(false);
    }
    return drawable;
  }

  public Bitmap getBitmap()
  {
    return bitmap;
  }

  public int getHeight()
  {
    return bitmap.getHeight();
  }

  
  public int getWidth()
  {
    return bitmap.getWidth();
  }
}
