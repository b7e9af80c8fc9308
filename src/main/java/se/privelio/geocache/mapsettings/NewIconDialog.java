/*
 * Shows a chosen image beside an editable icon type, then copies the image into the settings'
 * images folder when the dialog is dismissed. The constructor fills the label and proposes a type
 * from the file name. Add, or closing the window, runs the same copy step and then hides the
 * dialog. A caller reads getIconType and getFileName after the dialog is hidden; the copied file
 * keeps the source's name, so getFileName names both files.
 */
package se.privelio.geocache.mapsettings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

/**
 * Names the icon type of a chosen image and puts the image in the icons folder.
 */
public class NewIconDialog extends JDialog
{
    private File imageFile;
    private Settings settings;

    /** Creates new form NewIconDialog */
    public NewIconDialog(java.awt.Frame parent, boolean modal, File imageFile, Settings settings)
    {
        super(parent, modal);
        this.imageFile = imageFile;
        this.settings = settings;
        initComponents();
        this.setIconImage(Main.NOF_IMAGE);
        String name = imageFile.getName();
        idLabel.setIcon(new ImageIcon(imageFile.getPath()));
        idLabel.setText(name);
        // Strips only the last extension, and only when the dot is not the first character:
        // "bug.png" gives "bug", while ".png" and "readme" stay as they are.
        int dot = name.lastIndexOf('.');
        typeTextField.setText(dot > 0 ? name.substring(0, dot) : name);
    }

    public String getIconType()
    {
        // Returns whatever the user left in the field, untrimmed and possibly empty.
        return typeTextField.getText();
    }

    public String getFileName()
    {
        return imageFile.getName();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        idLabel = new JLabel();
        dataPanel = new JPanel();
        typeLabel = new JLabel();
        typeTextField = new JTextField(20);
        addButton = new JButton();

        // Closing is left to the listener below, so the window's close box acts like Add and still
        // copies the image.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("New icon");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                addButtonActionPerformed(null);
            }
        });
        dataPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // Zero rows with two columns lets the grid add rows as needed; the blank label fills the
        // left cell so Add sits under the text field.
        dataPanel.setLayout(new GridLayout(0, 2, 6, 6));
        typeLabel.setText("Icon type");

        addButton.setText("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        dataPanel.add(typeLabel);
        dataPanel.add(typeTextField);
        dataPanel.add(new JLabel());
        dataPanel.add(addButton);

        getContentPane().add(idLabel, BorderLayout.NORTH);
        getContentPane().add(dataPanel, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void addButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed
        // The target keeps the source's file name inside the images folder; an existing file of
        // that name is left as it is and never overwritten.
        File iconFile = new File(settings.getAbsPath2Images(), imageFile.getName());
        if (!iconFile.exists())
        {
            try
            {
                Files.copy(imageFile.toPath(), iconFile.toPath());
            }
            catch (IOException ex)
            {
                // A failed copy is only logged, and the dialog still hides, so the caller gets a
                // type even when no file was placed.
                Logger.getLogger(NewIconDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        this.setVisible(false);
    }//GEN-LAST:event_addButtonActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private JButton addButton;
    private JPanel dataPanel;
    private JLabel idLabel;
    private JLabel typeLabel;
    private JTextField typeTextField;
    // End of variables declaration//GEN-END:variables
}
