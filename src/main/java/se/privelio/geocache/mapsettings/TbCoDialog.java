/*
 * Shows a dialog for editing one travel bug's latitude, longitude, status and "In hands of" text.
 * The constructor builds the Swing form first and then copies the bug's current values, name and
 * icon into it. The Change button writes the field contents straight back into that same object,
 * sets a changed flag and hides the dialog. Cancel only hides it, and isChanged tells which of the
 * two happened. A position pasted into the latitude field is split on its " W " or " E " marker,
 * either when Enter is pressed or when focus leaves a long entry.
 */
package se.privelio.geocache.mapsettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

public class TbCoDialog extends JDialog
{
    /**
     * Set to true only by the Change handler. Cancel, closing the window, or never showing the
     * dialog all leave it false, so it reports whether the travel bug was written to.
     */
    private boolean changed = false;
    /**
     * The object is edited in place: the constructor reads from it and the Change handler writes
     * into it. The fields therefore reach it only on Change, not while the user types.
     */
    private TravelBug travelBug;
    private TbCoIcons tbcoIcons;
    private DecimalFormat df = new DecimalFormat("#00.99999");

    /** Creates new form TbCoDialog */
    public TbCoDialog(java.awt.Frame parent, boolean modal, TravelBug travelBug,
            TbCoIcons tbcoIcons,
            Settings settings)
    {
        super(parent, modal);
        this.travelBug = travelBug;
        this.tbcoIcons = tbcoIcons;
        // This must run before the fields are filled, because the text fields, labels and combo
        // box are created inside initComponents.
        initComponents();
        this.setIconImage(Main.NOF_IMAGE);
        // With a null travel bug the form stays blank, with no icon or name.
        if (travelBug != null)
        {
            // The icon path joins the image directory from settings with the file name that
            // tbcoIcons returns for this bug's icon type.
            idLabel.setIcon(new ImageIcon(settings.absPath2Images
                    + "/" + tbcoIcons.getName(travelBug.getIconType())));
            idLabel.setText(travelBug.getName());
            latTextField.setText(travelBug.getLatString());
            lngTextField.setText(travelBug.getLngString());
            // The combo box is not editable, so a status missing from TravelBug.STATUS changes
            // nothing and the first entry stays selected.
            statusComboBox.setSelectedItem(travelBug.getStatus());
            ihoTextField.setText(travelBug.getIho());
        }
    }

    /**
     * Reports whether Change was pressed. It is meaningful once the dialog has been hidden.
     */
    public boolean isChanged()
    {
        return changed;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        dataPanel = new JPanel();
        latLabel = new JLabel();
        lngLabel = new JLabel();
        ihoLabel = new JLabel();
        ihoTextField = new JTextField();
        latTextField = new JTextField();
        lngTextField = new JTextField();
        statusLabel = new JLabel();
        // The status choices come from TravelBug.STATUS, and the constructor selects the bug's
        // current status among them.
        statusComboBox = new JComboBox<String>(TravelBug.STATUS);
        clearButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        idPanel = new JPanel();
        idLabel = new JLabel();

        // Closing the window disposes the dialog without touching changed, so for the result it
        // counts the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Change TB / Coin location");
        dataPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        dataPanel.setMinimumSize(new Dimension(424, 140));
        dataPanel.setRequestFocusEnabled(false);
        latLabel.setText("Latitude");
        latLabel.setMaximumSize(new Dimension(78, 18));
        latLabel.setMinimumSize(new Dimension(78, 18));
        latLabel.setPreferredSize(new Dimension(78, 18));
        lngLabel.setText("Longitude");
        lngLabel.setMaximumSize(new Dimension(78, 18));
        lngLabel.setMinimumSize(new Dimension(78, 18));
        lngLabel.setPreferredSize(new Dimension(78, 18));
        ihoLabel.setText("In hands of");
        ihoLabel.setMaximumSize(new Dimension(78, 18));
        ihoLabel.setMinimumSize(new Dimension(78, 18));
        ihoLabel.setPreferredSize(new Dimension(90, 18));
        ihoTextField.setMaximumSize(new Dimension(311, 18));
        ihoTextField.setMinimumSize(new Dimension(311, 18));
        ihoTextField.setPreferredSize(new Dimension(311, 20));
        latTextField.setMaximumSize(null);
        latTextField.setMinimumSize(null);
        latTextField.setPreferredSize(new Dimension(100, 20));
        // Leaving the latitude field and pressing Enter in it are the two triggers for splitting a
        // pasted position.
        latTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                latTextFieldFocusLost(evt);
            }
        });
        latTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                latTextFieldKeyPressed(evt);
            }
        });

        lngTextField.setMaximumSize(null);
        lngTextField.setMinimumSize(null);
        lngTextField.setPreferredSize(new Dimension(100, 20));
        statusLabel.setText("Status");
        statusComboBox.setPreferredSize(new Dimension(200, 20));
        clearButton.setText("Clear");
        clearButton.setPreferredSize(new Dimension(80, 25));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setPreferredSize(new Dimension(100, 25));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Change");
        saveButton.setPreferredSize(new Dimension(100, 25));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // Lays the form out in three columns: labels, entry fields, and a button column on the
        // right. Clear spans the full column width, while Cancel has a fixed 90-pixel width.
        GroupLayout dataPanelLayout = new GroupLayout(dataPanel);
        dataPanel.setLayout(dataPanelLayout);
        dataPanelLayout.setHorizontalGroup(
            dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dataPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ihoLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(statusLabel))
                        .addGap(6, 6, 6)
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(ihoTextField, 0, 0, Short.MAX_VALUE)
                            .addComponent(statusComboBox, 0, 185, Short.MAX_VALUE)))
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(latLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lngLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(latTextField, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                            .addComponent(lngTextField, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE))
                        .addGap(104, 104, 104)))
                .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, dataPanelLayout.createSequentialGroup()
                        .addComponent(clearButton, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12))
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addComponent(saveButton, 0, 0, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        // Vertically, Clear sits beside the Latitude row, Change beside the Longitude and In hands
        // of rows, and Cancel beside the Status row. The fixed 85-pixel gap at the end leaves
        // space below Status in the packed dialog.
        dataPanelLayout.setVerticalGroup(
            dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dataPanelLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(latLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(latTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(clearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lngLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lngTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ihoLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ihoTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(8, 8, 8))
                    .addGroup(dataPanelLayout.createSequentialGroup()
                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)))
                .addGroup(dataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusLabel)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(85, 85, 85))
        );

        // The form goes in the center of the content pane's BorderLayout, and the icon-and-name
        // strip goes above it.
        getContentPane().add(dataPanel, BorderLayout.CENTER);

        idPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        idPanel.setPreferredSize(new Dimension(408, 80));
        GroupLayout idPanelLayout = new GroupLayout(idPanel);
        idPanel.setLayout(idPanelLayout);
        idPanelLayout.setHorizontalGroup(
            idPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(idPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(idLabel, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
                .addContainerGap())
        );
        idPanelLayout.setVerticalGroup(
            idPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(idPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(idLabel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // idPanel holds only idLabel, which carries the travel bug's icon and name at a fixed
        // height of 53 pixels.
        getContentPane().add(idPanel, BorderLayout.NORTH);

        // pack sizes the dialog from the preferred sizes set above, so changing those dimensions
        // changes the window size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
        // Hiding rather than disposing returns control from a modal show call and keeps the dialog
        // object and its fields readable. The changed flag keeps its earlier value.
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveButtonActionPerformed
    {//GEN-HEADEREND:event_saveButtonActionPerformed
        // Each field's text is handed to the travel bug as a string, exactly as entered. This
        // happens before changed is set, so the flag only confirms that these writes took place.
        travelBug.setLat(latTextField.getText());
        travelBug.setLng(lngTextField.getText());
        travelBug.setIho(ihoTextField.getText());
        travelBug.setStatus((String) statusComboBox.getSelectedItem());
        changed = true;
        this.setVisible(false);
    }//GEN-LAST:event_saveButtonActionPerformed

    private void clearButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearButtonActionPerformed
    {//GEN-HEADEREND:event_clearButtonActionPerformed
        // Clear empties only the three text fields. The status selection stays, and nothing
        // reaches the travel bug until Change is pressed.
        latTextField.setText("");
        lngTextField.setText("");
        ihoTextField.setText("");
    }//GEN-LAST:event_clearButtonActionPerformed

    private void latTextFieldKeyPressed(KeyEvent evt)//GEN-FIRST:event_latTextFieldKeyPressed
    {//GEN-HEADEREND:event_latTextFieldKeyPressed
        // Enter splits regardless of length. splitLatTextField leaves the field untouched when it
        // finds no marker.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            splitLatTextField();
        }
    }//GEN-LAST:event_latTextFieldKeyPressed

    private void latTextFieldFocusLost(FocusEvent evt)//GEN-FIRST:event_latTextFieldFocusLost
    {//GEN-HEADEREND:event_latTextFieldFocusLost
        // A latitude on its own, such as "N 59 20.123" at 11 characters, stays within 15
        // characters and is kept as typed. Only longer text, like a pasted latitude and longitude
        // pair, is split when focus leaves.
        if (latTextField.getText().trim().length() > 15)
        {
            splitLatTextField();
        }
    }//GEN-LAST:event_latTextFieldFocusLost

    /**
     * Splits a pasted "lat W/E lng" string into the latitude and longitude
     * fields; only one of " W " and " E " is expected, the other adds -1.
     */
    private void splitLatTextField()
    {
        // After trimming, a marker cannot begin at index 0, so a found marker's index is at least
        // 1.
        String lat = latTextField.getText().trim();
        // Example: for "N 59 20.123 E 018 04.567" the " E " search gives 11 and the " W " search
        // gives -1, so pos is 10. With neither marker present, pos is -2.
        int pos = lat.indexOf(" W ") + lat.indexOf(" E ");
        // A positive pos needs the single marker to start at index 2 or later, so text with no
        // marker is never split.
        if (pos > 0)
        {
            // pos + 1 is the marker's index, so the latitude ends just before its space, giving "N
            // 59 20.123" in the example. pos + 2 skips that space, so the longitude keeps its
            // letter: "E 018 04.567".
            latTextField.setText(lat.substring(0, pos + 1));
            lngTextField.setText(lat.substring(pos + 2));
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton cancelButton;
    private JButton clearButton;
    private JPanel dataPanel;
    private JLabel idLabel;
    private JPanel idPanel;
    private JLabel ihoLabel;
    private JTextField ihoTextField;
    private JLabel latLabel;
    private JTextField latTextField;
    private JLabel lngLabel;
    private JTextField lngTextField;
    private JButton saveButton;
    private JComboBox<String> statusComboBox;
    private JLabel statusLabel;
    // End of variables declaration//GEN-END:variables
}
