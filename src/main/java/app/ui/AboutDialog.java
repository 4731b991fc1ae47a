/*
 * Builds the program's About box: a tabbed pane with an About tab (logo on the left, author, email
 * and URL rows on the right) and a Credits tab, above a right-aligned OK button. The constructor
 * calls initLayout, which builds the tabs and the button panel, adds them to the content pane and
 * then packs. Every component field is assigned during that single pass. The credits text is read
 * from the classpath resource doc/credits.txt. Pressing OK disposes the dialog.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import dorvetia.DorveTia;

public class AboutDialog extends BaseDialog {
  private JButton okButton;
  private JTextArea creditsArea;
  private JTabbedPane tabbedPane;
  private JLabel logoLabel, authorLabel, emailLabel, urlLabel, authorValue;
  private JLabel emailLink, urlLink;
  public AboutDialog(Frame owner) {
    super(owner, "About Moon Task", true);
    
    initLayout();
  } // End AboutDialog constructor
  private void initLayout() {
    JComponent cp = (JComponent)getContentPane();
    cp.setLayout(new BorderLayout());
    // The bottom inset is 0 because the button panel sits below the tabs and its FlowLayout
    // already adds its own vertical gap.
    cp.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
    cp.add("Center", createTabs());
    cp.add("South", createButtonPanel());
    
    // pack sizes the window from the children's preferred sizes. Because the credits scroll pane
    // reports 1x1, the About tab alone sets the dialog's size.
    pack();
  } // End void initLayout()
  private Component createButtonPanel() {
    JComponent p = new JPanel();
    p.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    okButton = new JButton("OK");
    okButton.setMnemonic('o');
    // The same button is registered with the base dialog in both the OK and the cancel role, so
    // either role ends up on this single button.
    setOkButton(okButton);
    setCancelButton(okButton);
    this.okButton.addActionListener (new java.awt.event.ActionListener() {
                                public void actionPerformed (java.awt.event.ActionEvent e) {
                                  dispose();
                                } // End actionPerformed (java.awt.event.ActionEvent actionEvent)
                              }); // End this.okButton.addActionListener (new java.awt.event.ActionListener ...
    p.add(okButton);
    return p;
  } // End Component createButtonPanel()
  
  private Component createTabs() {
    tabbedPane = new JTabbedPane();
    tabbedPane.addTab("About", createAboutPanel());
    tabbedPane.addTab("Credits", createCreditsPane());
    return this.tabbedPane;
  } // End Component createTabs()
  
  private Component createCreditsPane() {
    creditsArea = new JTextArea();
    creditsArea.setLineWrap(true);
    creditsArea.setEditable(false);
    creditsArea.setWrapStyleWord(true);
    // Load the text from the credits.txt in doc/
    InputStream is = DorveTia.class.getClassLoader().getResourceAsStream("doc/credits.txt");
    // Chunks are collected as raw bytes in a ByteArrayOutputStream. If the resource is missing, is
    // is null and the first read throws, or a read may fail. In both cases the empty catch leaves
    // the area blank and the dialog still opens.
    byte[] buf = new byte[1024];
    // The stream is closed when the text has been read, or the read failed.
    try (is) {
      // Reads in chunks of up to 1024 bytes until read() returns -1; the bytes are decoded once,
      // as UTF-8, so a multi-byte character split across two chunks stays whole.
      int bytesRead = is.read(buf);
      ByteArrayOutputStream sb = new ByteArrayOutputStream();
      while (bytesRead>0) {
        sb.write(buf, 0, bytesRead);
        bytesRead = is.read(buf);
      } // End while (bytesRead>0) {
      creditsArea.setText(sb.toString("UTF-8"));
      // setText leaves the caret at the end of the inserted text. Moving it to 0 makes the scroll
      // pane show the start of the credits rather than the end.
      creditsArea.setCaretPosition(0);
    } catch (Exception exc) {};
    // Scroller
    JScrollPane sp = new JScrollPane(creditsArea) {
                        // Reporting a 1x1 preferred size stops long credits text from enlarging
                        // the tabbed pane. JTabbedPane takes the largest preferred size among its
                        // tabs, so the text instead wraps and scrolls inside whatever space the
                        // About tab leaves.
                        public Dimension getPreferredSize() {
                          return new Dimension(1, 1);
                        }
                      }; // End JScrollPane sp = new JScrollPane(creditsArea) {
    return sp;
  } // End Component createCreditsPane()
  
  private Component createAboutPanel() {
    JPanel aboutPanel = new JPanel();
    aboutPanel.setLayout(new BorderLayout());
    
    aboutPanel.add("West", createLogoPanel());
    aboutPanel.add("Center", createInfoPanel());
    return aboutPanel;
  } // End createAboutPanel()
  
  private Component createInfoPanel() {
    JPanel p = new JPanel();
    
    // The right inset of 10 keeps the info rows off the dialog edge. The left side gets no inset
    // because the logo already carries a 10-pixel right border.
    p.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    
    p.add(createAuthorRow());
    p.add(createEmailRow());
    p.add(createUrlRow());
    
    return p;
  } // End Component createInfoPanel()
  
  private Component createAuthorRow() {
    JPanel row = new JPanel();
    // BoxLayout stretches children up to their maximum size. Capping the height at 28 keeps each
    // row at 20 pixels of label plus the 2+2 border instead of splitting spare vertical space. The
    // same cap is set on all three rows.
    row.setMaximumSize(new Dimension (2000, 28));
    row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    row.setLayout(new BorderLayout());
    
    authorLabel = new JLabel("Author: ", SwingConstants.LEFT);
    // All three caption labels are 60 pixels wide, so the values in the author, email and URL rows
    // start at the same x position.
    authorLabel.setPreferredSize(new Dimension(60, 20));
    authorValue = new JLabel("Sample Author", SwingConstants.LEFT); 
    
    row.add("Center", authorValue);
    row.add("West", authorLabel);
    
    return row;
  } // End Component createAuthorRow()
  
  private Component createEmailRow() {
    JPanel row = new JPanel();
    row.setMaximumSize(new Dimension (2000, 28));
    row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    row.setLayout(new BorderLayout());
    
    emailLabel = new JLabel("Email: ", SwingConstants.LEFT);
    emailLabel.setPreferredSize(new Dimension(60, 20));
    
    JPanel emailP = new JPanel(new BorderLayout());
    emailP.add("West", emailLabel);
    emailLink = new LinkLabel("author@mail.example", "mailto:author@mail.example");
    emailP.add("Center", emailLink);
    
    // Putting the label-and-link panel in West keeps it at its preferred width. As a result the
    // link spans only its own text rather than the whole row.
    row.add("West", emailP);
    
    return row;
  } // End Component createEmailRow()
  
  private Component createUrlRow() {
    JPanel row = new JPanel();
    row.setMaximumSize(new Dimension (2000, 28));
    row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    row.setLayout(new BorderLayout());
    
    urlLabel = new JLabel("URL: ", SwingConstants.LEFT);
    urlLabel.setPreferredSize(new Dimension(60, 20));
    
    JPanel urlP = new JPanel(new BorderLayout());
    urlP.add("West", urlLabel);
    urlLink = new LinkLabel("http://homepage.example/peldavia/");
    urlP.add("Center", urlLink);
    
    row.add("West", urlP);
    
    return row;
  } // End Component createUrlRow()
  
  private Component createLogoPanel() {
    // The logo is the shared aboutImageIcon from Icons. Its empty border adds 8 pixels above and
    // below and separates it from the info panel.
    logoLabel = new JLabel(Icons.aboutImageIcon);
    
    logoLabel.setBorder(BorderFactory.createEmptyBorder(8, 4, 8, 10));
    return logoLabel;
  } // End Component createLogoPanel()
} // End public class AboutDialog extends BaseDialog
