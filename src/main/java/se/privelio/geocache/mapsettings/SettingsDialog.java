/*
 * Dialog that edits four path settings held in a Settings object: an absolute path and an http
 * path for the base, and an absolute path and an http path for the icons. The constructor builds
 * the form and then copies the current values into the text fields. The Browse buttons fill the
 * absolute fields through one shared file chooser, and leaving the base http field fills an empty
 * icon http field. Save copies the fields back into the settings object, writes them as a small
 * XML document to Main.settingsFile and hides the dialog; Cancel only hides it and leaves the
 * settings object unchanged.
 */
package se.privelio.geocache.mapsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Holds the Settings being edited and one file chooser; the Swing components declared at the
 * bottom are created by initComponents and stay null until it has run.
 */
public class SettingsDialog extends JDialog
{
    /**
     * Reference passed in by the caller; Save calls setters on this same object, so the caller
     * sees the new values without any copy being returned.
     */
    Settings settings;
    /**
     * One chooser serves both Browse buttons, so each handler sets its own selection mode before
     * showing it, and the chooser opens in whatever directory it last showed.
     */
    JFileChooser fc;

    /** Creates new form SettingsDialog */
    public SettingsDialog(java.awt.Frame parent, boolean modal, Settings settings)
    {
        super(parent, modal);

        // Must come before the setText calls below, because the text fields are only created
        // inside initComponents.
        initComponents();
        this.setIconImage(Main.NOF_IMAGE);

        this.settings = settings;
        fc = new JFileChooser();

        // Each field starts with the stored value; settings must not be null, since its getters
        // are called with no check.
        absoluteBaseTextField.setText(settings.getAbsPath2CoinXML());
        absoluteIconsTextField.setText(settings.getAbsPath2Images());
        httpBaseTextField.setText(settings.getHtmlCodeBase());
        httpIconsTextField.setText(settings.getHtmlImagePath());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Every component is created before any listener or layout refers to it.
        basePanel = new JPanel();
        httpBaseTextField = new JTextField();
        absoluteBaseTextField = new JTextField();
        httpBaseLabel = new JLabel();
        absoluteBaseLabel = new JLabel();
        browseBaseButton = new JButton();
        iconsPanel = new JPanel();
        httpIconsLabel = new JLabel();
        absoluteIconsLabel = new JLabel();
        httpIconsTextField = new JTextField();
        absoluteIconsTextField = new JTextField();
        browseIconsButton = new JButton();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        cancelButton = new JButton();

        // Closing from the window frame disposes the dialog, while Cancel and Save only hide it,
        // so a hidden dialog can be shown again with its fields as they were left.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Settings");
        basePanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), "Base"));
        // A focus listener rather than an action listener, so the icon field is filled whenever
        // the user leaves this field, not only when Enter is pressed.
        httpBaseTextField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                httpBaseTextFieldFocusLost(evt);
            }
        });

        httpBaseLabel.setText("http://");

        absoluteBaseLabel.setText("Absolute");

        browseBaseButton.setText("Browse");
        browseBaseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                browseBaseButtonActionPerformed(evt);
            }
        });

        GroupLayout basePanelLayout = new GroupLayout(basePanel);
        basePanel.setLayout(basePanelLayout);
        // Horizontally the labels share one column and the two fields another, which starts 392
        // pixels wide and can stretch without limit; the Browse button is aligned to the right
        // edge beneath them.
        basePanelLayout.setHorizontalGroup(
            basePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(basePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(basePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(basePanelLayout.createSequentialGroup()
                        .addGroup(basePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(httpBaseLabel)
                            .addComponent(absoluteBaseLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(httpBaseTextField, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                            .addComponent(absoluteBaseTextField, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)))
                    .addComponent(browseBaseButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap()));
        // Vertically each label sits on its field's text baseline, the rows stack with related
        // gaps, and at least 18 pixels of stretchable space sit below the button.
        basePanelLayout.setVerticalGroup(
            basePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(basePanelLayout.createSequentialGroup()
                .addGroup(basePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(httpBaseTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(httpBaseLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(basePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(absoluteBaseTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(absoluteBaseLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(browseBaseButton)
                .addContainerGap(18, Short.MAX_VALUE)));

        iconsPanel.setBorder(BorderFactory.createTitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), "Icons"));
        httpIconsLabel.setText("http://");

        absoluteIconsLabel.setText("Absolute");

        browseIconsButton.setText("Browse");
        browseIconsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                browseIconsButtonActionPerformed(evt);
            }
        });

        GroupLayout iconsPanelLayout = new GroupLayout(iconsPanel);
        iconsPanel.setLayout(iconsPanelLayout);
        // Same arrangement as the base panel, except that the gap after the labels is at least 13
        // pixels and can stretch, and the field column is built with resizable set to false, sized
        // from the http field's 391-pixel preference.
        iconsPanelLayout.setHorizontalGroup(
            iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(iconsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(iconsPanelLayout.createSequentialGroup()
                        .addGroup(iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(httpIconsLabel)
                            .addComponent(absoluteIconsLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                        .addGroup(iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(absoluteIconsTextField)
                            .addComponent(httpIconsTextField, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)))
                    .addComponent(browseIconsButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap()));
        iconsPanelLayout.setVerticalGroup(
            iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(iconsPanelLayout.createSequentialGroup()
                .addGroup(iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(httpIconsLabel)
                    .addComponent(httpIconsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(iconsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(absoluteIconsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(absoluteIconsLabel))
                .addGap(8, 8, 8)
                .addComponent(browseIconsButton)
                .addContainerGap(15, Short.MAX_VALUE)));

        jPanel1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // A stretchable leading gap of at least 318 pixels pushes Cancel and Save to the right
        // edge, with 18 pixels between them.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(318, Short.MAX_VALUE)
                .addComponent(cancelButton)
                .addGap(18, 18, 18)
                .addComponent(saveButton)
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The base and icon panels fill the full width; the button panel does too, less a fixed
        // 2-pixel gap on its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(basePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(iconsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)));
        // The three panels stack from top to bottom at their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(basePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(iconsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Sizes the dialog from the preferred sizes of these layouts; the setText calls in the
        // constructor run after this and do not pack again.
        pack();
    }//GEN-END:initComponents

    private void httpBaseTextFieldFocusLost(FocusEvent evt)//GEN-FIRST:event_httpBaseTextFieldFocusLost
    {//GEN-HEADEREND:event_httpBaseTextFieldFocusLost
        // Only an empty icon field is filled, so text the user already typed there is never
        // overwritten; for example, base "host/maps" with an empty icon field leaves both holding
        // "host/maps", while an icon field holding "img" keeps "img".
        if (httpIconsTextField.getText().length() == 0)
            httpIconsTextField.setText(httpBaseTextField.getText());
    }//GEN-LAST:event_httpBaseTextFieldFocusLost

    private void browseBaseButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_browseBaseButtonActionPerformed
    {//GEN-HEADEREND:event_browseBaseButtonActionPerformed
        // Files only for the base entry, where the icons handler selects directories; the mode is
        // set on every click because the chooser is shared.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnval = fc.showOpenDialog(this);
        // Cancelling the chooser or an error leaves the field unchanged; only an approved choice
        // replaces its text with the absolute path.
        if (returnval == JFileChooser.APPROVE_OPTION)
            absoluteBaseTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }//GEN-LAST:event_browseBaseButtonActionPerformed

    private void browseIconsButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_browseIconsButtonActionPerformed
    {//GEN-HEADEREND:event_browseIconsButtonActionPerformed
        // Directory mode, so the icon entry receives a folder path rather than a file path.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnval = fc.showOpenDialog(this);
        if (returnval == JFileChooser.APPROVE_OPTION)
            absoluteIconsTextField.setText(fc.getSelectedFile().getAbsolutePath());
    }//GEN-LAST:event_browseIconsButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
        // Hides the dialog without writing the fields back, so settings keeps its old values while
        // the edited text stays in the fields for the next time the dialog is shown.
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveButtonActionPerformed
    {//GEN-HEADEREND:event_saveButtonActionPerformed
        // The fields are copied into settings first because saveSettings reads its values from
        // settings, not from the text fields.
        settings.setAbsPath2CoinXML(absoluteBaseTextField.getText());
        settings.setAbsPath2Images(absoluteIconsTextField.getText());
        settings.setHtmlCodeBase(httpBaseTextField.getText());
        settings.setHtmlImagePath(httpIconsTextField.getText());
        // saveSettings only logs write failures, so the dialog still hides and settings keeps the
        // new values even when the file was not written.
        saveSettings();
        this.setVisible(false);
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Builds the tree travelbugmapsettings containing basedirectory and icondirectory, each
     * holding an absolute and an http child, and writes it to Main.settingsFile, replacing any
     * earlier contents of that file.
     */
    private void saveSettings()
    {
        Element htp;
        Element root, bdir, idir, abs;

        Document doc = new Document();
        root = new Element("travelbugmapsettings");
        doc.addContent(root);
        
            // The indentation mirrors the nesting of the XML elements; abs and htp are reassigned
            // to new elements for the icon group once the base group has been attached.
            bdir = new Element("basedirectory");
                root.addContent(bdir);
                    abs = new Element("absolute");
                    abs.setText(settings.getAbsPath2CoinXML());
                    bdir.addContent(abs);
                    htp = new Element("http");
                    htp.setText(settings.htmlCodeBase);
                    bdir.addContent(htp);    
                
            idir = new Element("icondirectory");
                root.addContent(idir);
                    abs = new Element("absolute");
                    abs.setText(settings.getAbsPath2Images());
                    idir.addContent(abs);
                    htp = new Element("http");
                    htp.setText(settings.htmlImagePath);
                    idir.addContent(htp);

        try {
            // Opening the stream creates the file or truncates an existing one; if the path cannot
            // be opened, the write is skipped and FileNotFoundException is logged below.
            FileOutputStream xout = new FileOutputStream(Main.settingsFile);
            // A plain XMLOutputter uses JDOM's raw format, so the file is written without added
            // indentation or line breaks.
            XMLOutputter op = new XMLOutputter();
            op.output(doc, xout);
            xout.close();
        } catch (FileNotFoundException ex) {
            // Both failures are logged at SEVERE with no message and are not rethrown, so the
            // caller cannot tell that the save failed.
            Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
}

    // Variables declaration//GEN-BEGIN:variables
    private JLabel absoluteBaseLabel;
    /**
     * Filled from settings in the constructor and by the base Browse button, which selects files
     * only.
     */
    private JTextField absoluteBaseTextField;
    private JLabel absoluteIconsLabel;
    /**
     * Filled from settings in the constructor and by the icons Browse button, which selects
     * directories only.
     */
    private JTextField absoluteIconsTextField;
    private JPanel basePanel;
    private JButton browseBaseButton;
    private JButton browseIconsButton;
    private JButton cancelButton;
    private JLabel httpBaseLabel;
    /**
     * When it loses focus, its text is copied into httpIconsTextField if that field is empty.
     */
    private JTextField httpBaseTextField;
    private JLabel httpIconsLabel;
    private JTextField httpIconsTextField;
    private JPanel iconsPanel;
    /**
     * Bottom panel that holds Cancel and Save, pushed to its right edge by the layout in
     * initComponents.
     */
    private JPanel jPanel1;
    private JButton saveButton;
    // End of variables declaration//GEN-END:variables
}
