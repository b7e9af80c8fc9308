/*
 * Runs a Swing window for keeping a list of travelbugs and geocoins, each with an icon type, and
 * saving that list back to an XML file. On startup it reads a small settings XML from the user's
 * home directory, and the menu items that need the data file stay disabled until that file's path
 * is set. Opening the data file fills an icon map and a list of TravelBug objects, and the two
 * tabs are rebuilt from them as button grids. Icon buttons either create a new entry or, in
 * change-icon mode, set the icon of the coin last clicked. A fileSaved flag tracks unsaved edits,
 * and both exit paths check it.
 */
package se.privelio.geocache.mapsettings;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The main window for the Travelbug/Geocoin administration program.
 * 
 */
public class Main extends javax.swing.JFrame {

    /**
     * Shared with the dialogs, which receive this same object, so a change made in SettingsDialog
     * is visible here once it closes.
     */
    private Settings settings;
    private String userHome = System.getProperty("user.home");
    /**
     * Maps an icon type string to an image file name; both panels and the XML writer look names up
     * through it.
     */
    private TbCoIcons tbCoIcons;
    /**
     * Entries shown as buttons on the first tab; the position of an entry here matches the index
     * of its button in tbcoButtons.
     */
    private ArrayList<TravelBug> travelBugs;
    /**
     * Static, so it is reassigned each time a Main is constructed.
     */
    protected static File settingsFile;
    private javax.swing.JButton[] iconButtons;
    /**
     * Rebuilt by createTbCoPanel; it must be rebuilt whenever travelBugs changes order so the
     * indexes still line up.
     */
    private javax.swing.JButton tbcoButtons[];
    /**
     * True between ticking the change-icon check box and picking an icon; icon clicks act on an
     * existing coin while it is set.
     */
    private boolean changeIcon = false;
    /**
     * Starts true because nothing has been loaded yet; set false by any edit and set by the result
     * of each save.
     */
    private boolean fileSaved = true;
    /**
     * Index into travelBugs and tbcoButtons of the coin picked while in change-icon mode; read
     * later by the icon click.
     */
    private int tbToChangeIx;
    private javax.swing.JMenuItem addIconMenuItem;
    private javax.swing.JCheckBoxMenuItem changeIconCheckBoxMenuItem;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JPanel iconPanel;
    private javax.swing.JScrollPane iconScrollPane;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JTabbedPane mainTabbedPane;
    private javax.swing.JMenuItem readTbcoMenuItem;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JMenuItem settingsMenuItem;
    private javax.swing.JPanel tbcoPanel;
    private javax.swing.JScrollPane tbcoScrollPane;
    /**
     * Set in the constructor from the bundled logo and used as the window icon.
     */
    protected static Image NOF_IMAGE;

    /** Creates new form Main */
    public Main()
    {
        // The settings file lives directly under the user.home system property, so each OS user
        // has their own.
        settingsFile = new File(userHome + "/geocachemap.settings");
        tbCoIcons = new TbCoIcons();        // Type - icon list
        travelBugs = new ArrayList<TravelBug>();
        // Components must exist before enableMenuItems runs below, or it would touch null menu
        // items.
        initComponents();
        URL imgURL = Main.class.getResource("noflogo.png");
        NOF_IMAGE = new ImageIcon(imgURL).getImage();
        setIconImage(NOF_IMAGE);
        settings = initiateSettings(settingsFile);
        // Both menu items are enabled only when the data file path is longer than five characters;
        // an empty path, for example, gives length 0 and leaves them disabled.
        enableMenuItems((settings.getAbsPath2CoinXML().length() > 5));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainTabbedPane = new javax.swing.JTabbedPane();
        tbcoScrollPane = new javax.swing.JScrollPane();
        tbcoPanel = new javax.swing.JPanel();
        iconScrollPane = new javax.swing.JScrollPane();
        iconPanel = new javax.swing.JPanel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        readTbcoMenuItem = new javax.swing.JMenuItem();
        saveMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        settingsMenuItem = new javax.swing.JMenuItem();
        addIconMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        changeIconCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();

        // Closing is left to formWindowClosing, which can refuse to exit while there are unsaved
        // changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Administer Travelbugs / Geocoins");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Raises the mouse-wheel scroll step so a long list of coins scrolls at a usable speed.
        tbcoScrollPane.getVerticalScrollBar().setUnitIncrement(16);

        // Zero rows means the grid grows one row per added button in a single column.
        tbcoPanel.setLayout(new java.awt.GridLayout(0, 1, 1, 1));
        tbcoScrollPane.setViewportView(tbcoPanel);

        mainTabbedPane.addTab("Travelbugs & Coins", tbcoScrollPane);

        iconScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        iconPanel.setMaximumSize(new java.awt.Dimension(620, 32767));
        // Two columns with as many rows as needed; createIconPanel orders its buttons to fit this.
        iconPanel.setLayout(new java.awt.GridLayout(0, 2, 1, 1));
        iconScrollPane.setViewportView(iconPanel);

        mainTabbedPane.addTab("Add TB and coins", iconScrollPane);

        jMenu1.setText("File");

        readTbcoMenuItem.setText("Open Travelbug file");
        // Disabled until enableMenuItems sees a data file path in the settings.
        readTbcoMenuItem.setEnabled(false);
        readTbcoMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                readTbcoMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(readTbcoMenuItem);

        saveMenuItem.setText("Save Travelbug file");
        // Disabled until a data file has been read with the expected root element.
        saveMenuItem.setEnabled(false);
        saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(saveMenuItem);
        jMenu1.add(jSeparator1);

        settingsMenuItem.setText("Settings");
        settingsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingsMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(settingsMenuItem);

        addIconMenuItem.setText("Add Icon");
        addIconMenuItem.setEnabled(false);
        addIconMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addIconMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(addIconMenuItem);
        jMenu1.add(jSeparator2);

        changeIconCheckBoxMenuItem.setText("Chang a geocoins icon");
        changeIconCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeIconCheckBoxMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(changeIconCheckBoxMenuItem);
        jMenu1.add(jSeparator3);

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(exitMenuItem);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Help");
        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void settingsMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_settingsMenuItemActionPerformed
    {//GEN-HEADEREND:event_settingsMenuItemActionPerformed
        // The dialog is modal, so setVisible blocks until it closes and the path check below sees
        // the edited settings.
        SettingsDialog sd = new SettingsDialog(this, true, settings);
        sd.setVisible(true);
        enableMenuItems((settings.getAbsPath2CoinXML().length() > 5));
    }//GEN-LAST:event_settingsMenuItemActionPerformed

    private void readTbcoMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_readTbcoMenuItemActionPerformed
    {//GEN-HEADEREND:event_readTbcoMenuItemActionPerformed
        // Reading must come first because both panel builders read the freshly loaded list and
        // icon map.
        readTbCoFile();
        createTbCoPanel();
        createIconPanel();
    }//GEN-LAST:event_readTbcoMenuItemActionPerformed

    private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_saveMenuItemActionPerformed
    {//GEN-HEADEREND:event_saveMenuItemActionPerformed
        // writeTbCoFile sorts travelBugs, so the coin panel is rebuilt afterwards to keep button
        // indexes matching list indexes.
        fileSaved = writeTbCoFile();
        createTbCoPanel();
    }//GEN-LAST:event_saveMenuItemActionPerformed

    private void addIconMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addIconMenuItemActionPerformed
    {//GEN-HEADEREND:event_addIconMenuItemActionPerformed
        JFileChooser fd = new JFileChooser();
        int result = fd.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            // Modal dialog; its icon type and file name are read only after it closes.
            NewIconDialog ni = new NewIconDialog(this, true, fd.getSelectedFile(), settings);
            ni.setVisible(true);
            tbCoIcons.put(ni.getIconType(), ni.getFileName());
            createIconPanel();
        }
    }//GEN-LAST:event_addIconMenuItemActionPerformed

    private void changeIconCheckBoxMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_changeIconCheckBoxMenuItemActionPerformed
    {//GEN-HEADEREND:event_changeIconCheckBoxMenuItemActionPerformed
        // Mirrors the check box into the flag, so unticking it also leaves change-icon mode.
        changeIcon = changeIconCheckBoxMenuItem.isSelected();
        if (changeIcon)
        {
            JOptionPane.showMessageDialog(this,
                "1 - Select the Geocoin you want to have a new icon.\n" +
                "2 - Select the icon you want the coin to have.");
        }
    }//GEN-LAST:event_changeIconCheckBoxMenuItemActionPerformed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_exitMenuItemActionPerformed
    {//GEN-HEADEREND:event_exitMenuItemActionPerformed
        // With unsaved changes the user is asked first; answering yes returns without exiting, so
        // the window stays open for a save.
        if (fileSaved)
        {
            System.exit(0);
        }
        else
        {
            int res = JOptionPane.showConfirmDialog(this, "Do you want to save the TravelBug file before you exit?", "File not saved.", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION)
            {
                System.exit(0);
            }
        }
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // Same check as the Exit menu item; since the default close is disabled, any answer other
        // than no keeps the window open.
        if (fileSaved)
        {
            System.exit(0);
        }
        else
        {
            int res = JOptionPane.showConfirmDialog(this, "Do you want to save the TravelBug file before you exit?", "File not saved.", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION)
            {
                System.exit(0);
            }
        }
    }//GEN-LAST:event_formWindowClosing

    private void createIconPanel()
    {
        // The types are sorted so the buttons appear alphabetically, filled down the left column
        // and then the right.
        String[] ics = tbCoIcons.getTypes();
        Arrays.sort(ics);
        iconPanel.removeAll();
        // Number of rows needed for two columns; for 5 types this is 3, and for 4 types it is also
        // 3.
        int rows = 1 + (ics.length / 2);
        iconButtons = new javax.swing.JButton[ics.length];

        for (int i=0; i<ics.length; i++)
        {
            // First half of the sorted types fills the left column, second half the right column.
            int ix = (i % 2 == 0) ? i / 2 : (i / 2) + rows - ((ics.length + 1) % 2);
            iconButtons[i] = new javax.swing.JButton();
            iconButtons[i].setIcon(new javax.swing.ImageIcon(settings.absPath2Images + "/" + tbCoIcons.getName(ics[ix])));
            // No action command is set, so a click reports this text, the icon type, to
            // iconButtonsActionPerformed.
            iconButtons[i].setText(ics[ix]);
            iconButtons[i].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            iconButtons[i].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    iconButtonsActionPerformed(evt);
                }
            });
            iconPanel.add(iconButtons[i]);
        }
        // Repacking lets the window resize to the new grid.
        pack();
    }

    private void createTbCoPanel()
    {
        tbcoButtons = new javax.swing.JButton[travelBugs.size()];
        tbcoPanel.removeAll();
        for (int i = 0; i < travelBugs.size(); i++)
        {
            tbcoButtons[i] = new javax.swing.JButton();
            // The icon file is looked up through the coin's icon type in the icon map, under the
            // images directory from the settings.
            tbcoButtons[i].setIcon(new javax.swing.ImageIcon(settings.absPath2Images + "/" + tbCoIcons.getName(travelBugs.get(i).getIconType())));
            // The button text, the coin name, is also the action command that
            // tbcoButtonsActionPerformed uses to find the coin.
            tbcoButtons[i].setText(travelBugs.get(i).getName());
            tbcoButtons[i].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            tbcoButtons[i].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    tbcoButtonsActionPerformed(evt);
                }
            });
            tbcoPanel.add(tbcoButtons[i]);
        }
        pack();
    }

    private void iconButtonsActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The action command is the button text, which createIconPanel set to the icon type.
        String iconType = evt.getActionCommand();
        ImageIcon icon = new javax.swing.ImageIcon(settings.absPath2Images + "/" + tbCoIcons.getName(iconType));
        if (changeIcon)
        {
            // Uses the index stored when a coin was clicked in change-icon mode, then updates the
            // list entry and its button together.
            travelBugs.get(tbToChangeIx).setIconType(iconType);
            tbcoButtons[tbToChangeIx].setIcon(icon);
            fileSaved = false;
            // Leaves change-icon mode after one change and unticks the menu item to match.
            changeIcon = false;
            changeIconCheckBoxMenuItem.setSelected(false);
        }
        else
        {
            NewTbCoDialog ntc = new NewTbCoDialog(this, true, icon);
            ntc.setVisible(true);
            // Both the code and the name must be non-empty; cancelling or leaving either blank
            // adds nothing.
            if (ntc.getTbCoCode().length() > 0 && ntc.getTbCoName().length() > 0)
            {
                TravelBug tbCo = new TravelBug(ntc.getTbCoName(), ntc.getTbCoCode(), iconType);
                travelBugs.add(tbCo);
                fileSaved = false;

                // The new coin is opened at once in the detail dialog for further edits, then the
                // panel is rebuilt to show it.
                TbCoDialog tcd = new TbCoDialog(this, true, tbCo, tbCoIcons, settings);
                tcd.setVisible(true);
                createTbCoPanel();
            }
        }
    }

    private void tbcoButtonsActionPerformed(java.awt.event.ActionEvent evt)
    {
        String tbName = evt.getActionCommand();
        int ix = -1;
        // Stops at the first coin whose name matches the button text, so with duplicate names the
        // earliest one in the list is chosen.
        for (int i = 0; i < travelBugs.size() && ix < 0; i++)
        {
            if (travelBugs.get(i).getName().equals(tbName))
            {
                ix = i;
            }
        }
        if (changeIcon)
        {
            // Only remembers the choice; the icon is applied when an icon button is clicked next.
            tbToChangeIx = ix;
        }
        else
        {
            TbCoDialog tcd = new TbCoDialog(this, true, travelBugs.get(ix), tbCoIcons, settings);
            tcd.setVisible(true);
            // Only a change reported by the dialog marks the file as unsaved.
            if (tcd.isChanged())
            {
                fileSaved = false;
            }
        }
    }

    private Settings initiateSettings(File settingsFile)
    {
        // Defaults are returned as they are when the file is missing, cannot be parsed, or has an
        // unexpected root.
        Settings result = new Settings();
        if (settingsFile.exists())
        {
            Document doc=null;
            SAXBuilder sb = new SAXBuilder();
            // Do not resolve external entities
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try
            {
                doc = sb.build(settingsFile);
                Element root = doc.getRootElement();
                // Root name is compared ignoring case; child sections that are absent leave the
                // matching defaults unchanged.
                if (root.getName().equalsIgnoreCase("travelbugmapsettings"))
                {
                    Element ch = root.getChild("basedirectory");
                    if (ch != null)
                    {
                        // The absolute path is the data file location; the http value is also
                        // stored in the settings.
                        result.setAbsPath2CoinXML(ch.getChildText("absolute"));
                        result.setHtmlCodeBase(ch.getChildText("http"));
                    }
                    ch = root.getChild("icondirectory");
                    if (ch != null)
                    {
                        result.setAbsPath2Images(ch.getChildText("absolute"));
                        result.setHtmlImagePath(ch.getChildText("http"));
                    }
                }
            }
            catch (Exception exception)
            {
                System.err.println("Error opening settings File.");
                System.err.println(exception.toString());
            }
        }
        return result;
    }

    private void readTbCoFile()
    {
        File inFile = new File(settings.getAbsPath2CoinXML());
        // A missing file leaves the current list and icons as they are.
        if (inFile.exists())
        {
            Document doc = null;
            SAXBuilder sb = new SAXBuilder();
            // Do not resolve external entities
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try
            {
                doc = sb.build(inFile);
                Element root = doc.getRootElement();
                // Any other root is silently ignored and the save item stays disabled.
                if (root.getName().equalsIgnoreCase("mapinfo"))
                {
                    Element ics = root.getChild("icons");
                    List<Element> icL = ics.getChildren("icon");
                    // Cleared here so a second read replaces the icons rather than merging them.
                    tbCoIcons.clear();
                    for (int i=0; i<icL.size(); i++)
                    {
                        Element ic = icL.get(i);
                        String imageName = ic.getChildText("image");
                        // Keeps only the part after the last slash; "a/b/coin.png" gives pos 4 and
                        // "coin.png", and a name without a slash gives pos 0 and is kept whole.
                        int pos = imageName.lastIndexOf('/') + 1;
                        tbCoIcons.put(ic.getAttributeValue("type"), imageName.substring(pos));
                    }
                    Element points = root.getChild("points");
                    List<Element> poL = points.getChildren("point");
                    travelBugs.clear();
                    for (int i = 0; i < poL.size(); i++)
                    {
                        Element po = poL.get(i);
                        TravelBug tb = new TravelBug(
                                po.getChildText("name"), 
                                po.getChildText("code"), 
                                po.getAttributeValue("icon"));
                        tb.setLat(po.getAttributeValue("lat"));
                        tb.setLng(po.getAttributeValue("lng"));
                        // Latitude, longitude and status are passed to TravelBug as the attribute
                        // strings; the keeper text goes through setIho.
                        tb.setStatus(po.getAttributeValue("status"));
                        tb.setIho(po.getChildText("keeper"));
                        travelBugs.add(tb);
                    }
                    // Saving becomes possible only after a file with the expected root has been
                    // read.
                    saveMenuItem.setEnabled(true);
                }
            }
            catch (Exception exception)
            {
                System.err.println("Error_opening_travelbug_file.");
                System.err.println(exception.toString());
            }
        }
    }

    private boolean writeTbCoFile()
    {
        Document doc = new Document();

        // Builds the same layout that readTbCoFile expects: a mapinfo root with icons and then
        // points.
        Element root = new Element("mapinfo");
        doc.addContent(root);

        Element icons = new Element("icons");
        root.addContent(icons);

        Element points = new Element("points");
        root.addContent(points);

        String[] tbCoList = tbCoIcons.getTypes();
        for (int i = 0; i < tbCoList.length; i++)
        {
            Element icon = new Element("icon");
            Element image = new Element("image");
            icon.setAttribute("type", tbCoList[i]);
            // Writes a full http URL from the settings' image path; reading strips it back to the
            // part after the last slash.
            image.setText("http://" + settings.getHtmlImagePath() + "/" + tbCoIcons.getName(tbCoList[i]));
            icon.addContent(image);
            icons.addContent(icon);
        }

        // Sorts the shared list in place by TravelBug's natural ordering, which is why callers
        // rebuild the coin panel afterwards.
        Collections.sort(travelBugs);

        for (int i = 0; i < travelBugs.size(); i++)
        {
            TravelBug tb = travelBugs.get(i);
            Element point = new Element("point");
            Element name = new Element("name");
            Element code = new Element("code");
            Element keeper = new Element("keeper");
            // Coordinates are written with Float.toString from the float getters.
            point.setAttribute("lat", Float.toString(tb.getLat()));
            point.setAttribute("lng", Float.toString(tb.getLng()));
            point.setAttribute("icon", tb.getIconType());
            point.setAttribute("status", tb.getStatus());
            name.setText(tb.getName());
            code.setText(tb.getCode());
            keeper.setText(tb.getIho());
            point.addContent(name);
            point.addContent(code);
            point.addContent(keeper);
            points.addContent(point);
        }
        try
        {
            // The file at the configured path is overwritten on each save.
            File outFile = new File(settings.getAbsPath2CoinXML());
            FileOutputStream xout = new FileOutputStream(outFile);
            XMLOutputter op = new XMLOutputter();
            op.output(doc, xout);
            xout.close();
            // True is returned only after the document was written and the stream closed; the
            // caller stores it in fileSaved.
            return true;
        }
        catch (FileNotFoundException ex)
        {
            // Write failures are logged and false is returned, so the window still counts the
            // changes as unsaved.
            Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    private void enableMenuItems(boolean enable)
    {
        // The save item is left alone here; only a successful read enables it.
        readTbcoMenuItem.setEnabled(enable);
        addIconMenuItem.setEnabled(enable);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Builds and shows the window on the Swing event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run() {
                new Main().setVisible(true);
            }
        });
    }

}
