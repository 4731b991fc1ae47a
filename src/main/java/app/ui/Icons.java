/*
 * Holds the program's shared image icons as public static fields that other UI classes read
 * directly; for example, AboutDialog takes its logo from aboutImageIcon. All fields are created by
 * static initialisers, so every image loads together the first time any Icons field is touched.
 * Each image is found with Class.getResource against DorveTia's class.
 */
package app.ui;

import javax.swing.ImageIcon;

import dorvetia.DorveTia;

public class Icons {
  /**
   * Paths start with / so they resolve from the classpath root rather than from the package of
   * DorveTia.
   */
  public static ImageIcon newIcon = new ImageIcon(DorveTia.class.getResource("/images/new16.gif"));
  public static ImageIcon colorIcon = new ImageIcon(DorveTia.class.getResource("/images/color16.gif"));
  public static ImageIcon emptyIcon = new ImageIcon(DorveTia.class.getResource("/images/emptyIcon16.gif"));
  public static ImageIcon aboutIcon = new ImageIcon(DorveTia.class.getResource("/images/about16.gif"));
  public static ImageIcon editIcon = new ImageIcon(DorveTia.class.getResource("/images/Edit16.gif"));
  public static ImageIcon editCatIcon = new ImageIcon(DorveTia.class.getResource("/images/EditCat16.gif"));
  /**
   * The fields are not final, so any class can replace a shared icon. Later readers then see the
   * new value.
   */
  public static ImageIcon splashIcon = new ImageIcon(DorveTia.class.getResource("/images/splash.gif"));
  public static ImageIcon deleteIcon = new ImageIcon(DorveTia.class.getResource("/images/delete16.gif"));
  public static ImageIcon backIcon = new ImageIcon(DorveTia.class.getResource("/images/back16.gif"));
  public static ImageIcon forwardIcon = new ImageIcon(DorveTia.class.getResource("/images/forward16.gif"));
  public static ImageIcon zipIcon = new ImageIcon(DorveTia.class.getResource("/images/zip16.gif"));
  public static ImageIcon optionIcon = new ImageIcon(DorveTia.class.getResource("/images/option16.gif"));
  /**
   * This is the only PNG here; the others are GIFs. AboutDialog uses it as the large logo rather
   * than as a toolbar glyph.
   */
  public static ImageIcon aboutImageIcon = new ImageIcon(DorveTia.class.getResource("/images/aboutImage.png"));
  public static ImageIcon moonIcon18 = new ImageIcon(DorveTia.class.getResource("/images/moon18.gif"));
  public static ImageIcon moonIcon16 = new ImageIcon(DorveTia.class.getResource("/images/moon16.gif"));
  public static ImageIcon homeIcon = new ImageIcon(DorveTia.class.getResource("/images/home16.gif"));
  public static ImageIcon saveIcon = new ImageIcon(DorveTia.class.getResource("/images/save16.gif"));
} // End public class Icons
