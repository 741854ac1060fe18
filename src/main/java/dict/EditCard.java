/*
 * Edits one stored Kot entity in its own window: initComponents loads the row named by
 * Face.currentCardId through Face.entMan and fills the fields from it, so that id must name an
 * existing row before the window is built. Save copies the four texts back onto the same entity
 * inside a transaction, then has Face refresh its display for the saved glyph.
 */
package dict;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class EditCard extends JFrame {

    private JTextField glyphFld;
    private JTextArea meaning;
    private JScrollPane meaningPane;
    private JTextField pallFld;
    private JTextField pinFld;
    private JButton saveBtn;
    /**
     * Loaded once when the window is built; Save writes to this instance, so a later change of
     * Face.currentCardId does not redirect it.
     */
    private Kot card;

    public EditCard() {

        initComponents();
    }

    private void initComponents() {

        card = Face.entMan.find(Kot.class, Face.currentCardId);
        glyphFld = new javax.swing.JTextField();
        pallFld = new javax.swing.JTextField();
        pinFld = new javax.swing.JTextField();
        meaningPane = new javax.swing.JScrollPane();
        meaning = new javax.swing.JTextArea();
        saveBtn = new javax.swing.JButton();

        // Closing disposes only this editor and does not exit the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("КотОшанин");

        glyphFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 36)); // NOI18N
        glyphFld.setHorizontalAlignment(JTextField.CENTER);
        glyphFld.setText(card.getPict());

        pallFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        pallFld.setHorizontalAlignment(JTextField.CENTER);
        pallFld.setText(card.getPall());

        pinFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        pinFld.setHorizontalAlignment(JTextField.CENTER);
        pinFld.setText(card.getPin());

        meaning.setColumns(18);
        meaning.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        meaning.setLineWrap(true);
        meaning.setRows(5);
        meaning.setWrapStyleWord(true);
        meaning.setText(card.getMeaning());
        // setText leaves the caret after the inserted text, so it is moved back to make a long
        // meaning open at its first line.
        meaning.setCaretPosition(0);
        meaningPane.setViewportView(meaning);

        saveBtn.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        saveBtn.setText("Save");
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A single column: the glyph field is fixed at 308 wide, and pall and pin share a row. The
        // non-resizable trailing group keeps the column at its preferred width, so narrower
        // components such as Save line up on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(glyphFld, GroupLayout.PREFERRED_SIZE, 308, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pallFld)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pinFld))
                        .addComponent(meaningPane)
                        .addComponent(saveBtn))
                    .addContainerGap())
        );
        // Heights from top to bottom are fixed at 80, 34, 200 and 32, with the pall and pin fields
        // baseline-aligned in one row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(glyphFld, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(pallFld, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pinFld, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(meaningPane, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(saveBtn, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        pack();
    }

    private void saveBtnActionPerformed(ActionEvent evt) {
        // JPA refuses to begin a transaction that is already active, so one left open elsewhere is
        // committed first.
        if (Face.entMan.getTransaction().isActive()) {
            Face.entMan.getTransaction().commit();
        }
        Face.entMan.getTransaction().begin();
        // The entity was found through the same manager, so these changes are written to the row
        // at the commit below. The text fields are copied onto the entity only here, so closing
        // without Save leaves it untouched.
        card.setPict(glyphFld.getText());
        card.setPall(pallFld.getText());
        card.setPin(pinFld.getText());
        card.setMeaning(meaning.getText());
        Face.entMan.getTransaction().commit();
        // Face is refreshed only after the commit and with the edited glyph, so it shows what was
        // saved.
        Face.fillSoundTbl(card.getPict());
        Face.showPicts(card.getPict());
    }

    /**
     * Takes no arguments, so it is no launcher entry point; it queues building the window on the
     * event dispatch thread and returns at once.
     */
    public static void main() {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new EditCard().setVisible(true);
            }
        });
    }
}
