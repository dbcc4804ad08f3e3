/*
 * Renders two Java2D images. createImage paints a 760x470 white canvas with two light gray lines
 * of text turned by -π/5; the single instance from getInstance keeps that canvas in img, and
 * getImage returns it. ceateNewBacImage, also run by main, draws a year banner and saves it as a
 * PNG.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Build watermark image
 */
public class ImageFactory {
  private static ImageFactory _instance = null;
  /**
   * Filled when the instance is constructed, so the canvas is drawn once for the singleton.
   */
  private Image               img       = createImage();

  public static void main(String args[]) {
    ceateNewBacImage("2006");
  }

  private ImageFactory() {
  }

  /**
   * Writes a 225x25 (or wider) banner to site/images/bac.png, resolved against the working directory. Write
   * failures are only printed.
   */
  public static void ceateNewBacImage(String year) {
    Font font = new Font("Arial", Font.BOLD, 27);
    // 225 pixels hold the text in Arial; where Arial is missing (Linux) the fallback font is
    // wider, so the banner widens to the text.
    int width = Math.max(225, new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()
        .getFontMetrics(font).stringWidth("Bacalaureat " + year) + 1);
    BufferedImage img = new BufferedImage(width, 25, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setFont(font);
    g.getFontMetrics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, 25);
    // This near-black pass is shifted half a pixel right and down, so it shows as a faint shadow
    // edge under the gradient pass.
    g.setColor(Color.black.brighter());
    g.drawString("Bacalaureat " + year, 0.5f, 22.5f);
    // Vertical gradient from light blue at row 0 to a darker blue at row 25, spanning the full
    // banner height.
    g.setPaint(new GradientPaint(0, 0, new Color(100, 200, 255), 0, 25, new Color(58, 145, 205)));
    g.drawString("Bacalaureat " + year, 0, 22f);
    g.dispose();
    try {
      ImageIO.write(img, "png", new File("site/images/bac.png"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Lazy creation under the class lock, so concurrent first calls still share one instance.
   */
  public synchronized static ImageFactory getInstance() {
    if (_instance == null) {
      _instance = new ImageFactory();
    }
    return _instance;
  }

  public Image getImage() {
    return _instance.img;
  }

  public static Image createImage() {
    int w = 760;
    int h = 470;
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    Font font = new Font("Arial", Font.BOLD, 50);
    g.setFont(font);
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);

    g.setColor(Color.lightGray);
    AffineTransform transform = new AffineTransform();
    // A negative angle makes the text rise left to right; in rotated space the start point (-50,
    // 350 + ascent) maps to about (192, 350) on the canvas.
    transform.setToRotation(-Math.PI / 5);
    g.setTransform(transform);
    FontMetrics fm = g.getFontMetrics();
    g.drawString("Document neoficial", -50, 350 + fm.getAscent());
    g.drawString("Numai pentru verificare", -70, 400 + fm.getAscent());
    g.dispose();

    return img;
  }
}
