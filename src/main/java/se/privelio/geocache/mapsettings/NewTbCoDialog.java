/*
 * Shows an icon and collects a name and code for a new travelbug or geocoin. Both values start
 * empty and are replaced only when Add is pressed. Cancel or closing the window ends the dialog
 * with them unchanged, so a caller checking getTbCoName after a modal show can tell an added entry
 * from an abandoned one.
 */
package se.privelio.geocache.mapsettings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

/**
 * Asks for the name and code of a new travelbug or geocoin of the given icon.
 */
public class NewTbCoDialog extends JDialog
{
    /**
     * Starts as an empty string rather than null, so the getters never return null.
     */
    private String tbCoName = "";
    private String tbCoCode = "";

    /** Creates new form NewTbCoDialog */
    public NewTbCoDialog(java.awt.Frame parent, boolean modal, ImageIcon icon)
    {
        super(parent, modal);
        initComponents();
        this.setIconImage(Main.NOF_IMAGE);
        idLabel.setIcon(icon);
    }

    public String getTbCoName()
    {
        return tbCoName;
    }

    public String getTbCoCode()
    {
        return tbCoCode;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        idLabel = new JLabel();
        dataPanel = new JPanel();
        nameLabel = new JLabel();
        nameTextField = new JTextField(20);
        codeLabel = new JLabel();
        codeTextField = new JTextField(20);
        cancelButton = new JButton();
        addButton = new JButton();

        // Unlike Add and Cancel, which only hide the dialog, the close box disposes it; either way
        // the stored name and code stay readable.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New TB / Coin");
        dataPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // Two columns with rows added as needed give three rows: name, code, then Cancel and Add
        // side by side.
        dataPanel.setLayout(new GridLayout(0, 2, 6, 6));
        nameLabel.setText("Name");
        codeLabel.setText("Code");

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        addButton.setText("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        dataPanel.add(nameLabel);
        dataPanel.add(nameTextField);
        dataPanel.add(codeLabel);
        dataPanel.add(codeTextField);
        dataPanel.add(cancelButton);
        dataPanel.add(addButton);

        getContentPane().add(idLabel, BorderLayout.NORTH);
        getContentPane().add(dataPanel, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
        // Hides without touching the stored values, so the result of an earlier Add on the same
        // dialog is kept.
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void addButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed
        // Text is copied as typed, untrimmed and possibly empty, so an empty name after Add looks
        // the same as a cancel.
        tbCoName = nameTextField.getText();
        tbCoCode = codeTextField.getText();
        this.setVisible(false);
    }//GEN-LAST:event_addButtonActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private JButton addButton;
    private JButton cancelButton;
    private JLabel codeLabel;
    private JTextField codeTextField;
    private JPanel dataPanel;
    private JLabel idLabel;
    private JLabel nameLabel;
    private JTextField nameTextField;
    // End of variables declaration//GEN-END:variables
}
