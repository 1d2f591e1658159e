package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Util functions for images.
 */
public final class ImageUtil {

    public static int colorMask = 0xffffff;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Generate random number within range.
     *
     * @param startBound start bound
     * @param endBound   end bound
     * @return int the random number
     */
    public static int randomInt(final int startBound, final int endBound) {
        // The random value is reduced modulo the span and made non-negative, giving a result from
        // startBound up to endBound - 1; equal bounds throw ArithmeticException.
        int px = new Random().nextInt() % (endBound - startBound);
        if (px < 0) {
            px = -px;
        }
        return px + startBound;
    }

    /**
     * Rolls a random number between 1 and 100 and reports whether it lies
     * strictly between 20 and 50.
     *
     * @param goRight not used
     * @return boolean true when the roll is between 20 and 50
     */
    public static boolean rollChance(boolean goRight) {
        // A roll from 1 to 99 counts when it is 21 to 49, which is 29 of the 99 values.
        int roll = randomInt(1, 100);
        if (roll > 20 && roll < 50) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fill unique integer values in an array
     *
     * @param uniques the buffer to fill
     * @param min lower bound of the values
     * @param max upper bound of the values
     * @return the filled buffer
     */
    public static int[] fillUniqueRandom(int[] uniques, int min, int max) {
        // If the range holds fewer distinct values than the array needs, the loop never ends; any
        // exception leaves the array partly filled.
        try {
            boolean filling = true;
            boolean isDuplicate = false;
            int processed = 0;
            Vector v = new Vector();
            // The array itself is added as one element, so the Integer checks below compare only
            // against numbers already picked.
            v.addElement(uniques);
            while (filling) {
                int next = randomInt(min, max);
                Integer data = new Integer(next);

                if (v.contains(data)) {
                    isDuplicate = true;
                }

                if (isDuplicate) {
                    isDuplicate = false;
                } else {
                    uniques[processed] = next;
                    v.addElement(data);
                    processed++;
                }

                if (processed > uniques.length - 1) {
                    filling = false;
                }
            }
        } catch (Exception ex) {
        }

        return uniques;
    }

    /**
     * Scales the image with bilinear filtering, weighting colours by alpha.
     *
     * @param src source image
     * @param w target width
     * @param h target height
     * @return the scaled image
     */
    public static Image scaleImage(Image src, int w, int h) {
        int[] srcRgb = new int[src.getHeight() * src.getWidth()];
        src.getRGB(srcRgb, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        int[] dstRgb = new int[w * h];

        // source positions in 1/16 pixel steps, clamped to the image
        int srcWidth = src.getWidth();
        int[] xpos = new int[w];
        // Positions use 4 fractional bits; the largest is the last source pixel, (width - 1) * 16.
        int xmax = srcWidth - 1 << 4;
        for (int j = 0; j < w; j++) {
            // Maps the centre of target pixel j to source space: for width 4 scaled to 2, j=0
            // gives 16*4/2 - 8 = 24, which is 1.5 pixels.
            xpos[j] = (((j << 1) + 1) * srcWidth << 3) / w - 8;
            if (xpos[j] < 0) {
                xpos[j] = 0;
            } else if (xpos[j] > xmax) {
                xpos[j] = xmax;
            }
        }
        int srcHeight = src.getHeight();
        int[] ypos = new int[h];
        int ymax = srcHeight - 1 << 4;
        for (int i = 0; i < h; i++) {
            ypos[i] = (((i << 1) + 1) * srcHeight << 3) / h - 8;
            if (ypos[i] < 0) {
                ypos[i] = 0;
            } else if (ypos[i] > ymax) {
                ypos[i] = ymax;
            }
        }

        int[] xs = new int[2];
        int[] ys = new int[2];
        int[] xweight = new int[2];
        int[] yweight = new int[2];
        for (int i = 0; i < h; i++) {
            ys[0] = ypos[i] >>> 4;
            yweight[1] = ypos[i] & 0xf;
            yweight[0] = 16 - yweight[1];
            ys[1] = yweight[1] == 0 ? ys[0] : ys[0] + 1;
            for (int j = 0; j < w; j++) {
                xs[0] = xpos[j] >>> 4;
                xweight[1] = xpos[j] & 0xf;
                xweight[0] = 16 - xweight[1];
                xs[1] = xweight[1] == 0 ? xs[0] : xs[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int newAlpha = 0;
                int newRed = 0;
                int newGreen = 0;
                int newBlue = 0;
                for (int i2 = 0; i2 < 2; i2++) {
                    for (int i1 = 0; i1 < 2; i1++) {
                        // Source pixels with zero weight are skipped, so the neighbour that would
                        // fall past the edge is never read.
                        if (yweight[i2] != 0 && xweight[i1] != 0) {
                            int weight = xweight[i1] * yweight[i2];
                            weightSum += weight;
                            int pixel = srcRgb[xs[i1] + ys[i2] * src.getWidth()];
                            int alpha = pixel >>> 24;
                            // Colours are weighted by alpha so fully transparent pixels add no
                            // colour; if all four are transparent the result is 0.
                            if (alpha != 0) {
                                int alphaWeight = alpha * weight;
                                alphaSum += alphaWeight;
                                int red = (pixel >>> 16) & 255;
                                int green = (pixel >>> 8) & 255;
                                int blue = pixel & 255;
                                newRed += alphaWeight * red;
                                newGreen += alphaWeight * green;
                                newBlue += alphaWeight * blue;
                            }
                        }
                    }
                }
                if (alphaSum > 0) {
                    newAlpha = alphaSum / weightSum;
                    newRed /= alphaSum;
                    newGreen /= alphaSum;
                    newBlue /= alphaSum;
                }
                dstRgb[j + i * w] = ((newAlpha << 24) | (newRed << 16) | (newGreen << 8) | newBlue);
            }
        }

        return Image.createRGBImage(dstRgb, w, h, true);
    }

    /**
     * Loads a sprite
     *
     * @param path file path
     * @param rows number of frame rows
     * @param columns number of frame columns
     * @param frameWidth width of one frame
     * @param frameHeight height of one frame
     * @return sprite created
     */
    public static Sprite loadSprite(String path, int rows, int columns, int frameWidth, int frameHeight) {
        Image image = null;

        try {
            // The whole sheet is scaled to columns × rows frames, so each frame ends up
            // exactly frameWidth × frameHeight.
            image = scaleImage(Image.createImage(path), frameWidth * columns, frameHeight * rows);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // If the image fails to load it stays null and this line throws.
        return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
    }
}
