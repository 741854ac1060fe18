/*
 * Shows a Swing dictionary browser over JPA entities: a table of KotPict entries, a table of Kot
 * readings for the chosen entry, and fields for one Kot card with its meaning, Glyph graphs and
 * mark, and the entries that contain it. initComponents opens one EntityManager, loads the entry
 * list, binds the observable pictsList and soundList to their tables with Beans Binding, and hooks
 * mouse, key and action listeners to the handler methods. Most lookups go through findGlyph, which
 * calls fillSoundTbl and then showPicts; showPicts calls showWordCard, which ends with
 * prepareIncWords and then showIncWords. The filter, refresh and meaning-search handlers instead
 * replace the contents of pictsList. Widgets and lookup state are static so the static methods can
 * reach them, so a Face must be constructed before any of those methods is called.
 */
package dict;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * The constructor reassigns the static widget fields, so a second Face would take those widgets
 * over from the first one.
 */
public class Face extends JFrame {

    private JButton editBtn;
    /**
     * The single EntityManager, opened in initComponents from the DictPU persistence unit and kept
     * for the program's lifetime; every query and every transaction begun by the filter, refresh
     * and meaning-search code goes through it.
     */
    static EntityManager entMan;
    private JButton filterButt;
    private JButton findButt;
    /**
     * Static so the static lookup methods further down can write to it; it stays null until a Face
     * has run initComponents.
     */
    private static JTextField glyphFld;
    private static JComboBox glyphPositionBox;
    private static JTextField graphsFld;
    private static JComboBox historyBox;
    private static List kotovList;
    private Query kotovQuery;
    private static JTextField markFld;
    private static JTextArea meaning;
    private JScrollPane meaningPane;
    private static JTextField pallFld;
    /**
     * Observable list bound to pictsTable, so clear/addAll on it redraws the table; its indices
     * are model indices, which differ from view rows once the table is sorted.
     */
    private static List<KotPict> pictsList;
    private Query pictsQuery;
    private static JTable pictsTable;
    private static JTextField pinFld;
    private JButton refreshButt;
    private JTextField searchField;
    private ButtonGroup selectGlyphsGroup;
    private ButtonGroup showWordsGroup;
    /**
     * Rows of the reading table; the table has no row sorter, so a selected view row is also a
     * valid index into this list.
     */
    private static List<Kot> soundList;
    private Query soundQuery;
    private static JTable soundTbl;
    private static JList incWordsLst;
    private static JScrollPane wordsListPane;
    private static JScrollPane soundPane;
    private JScrollPane incWordsPane;
    private BindingGroup bindingGroup;

    public Face() {

        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();
        // Under a GUI builder (Beans.isDesignTime true) no database is touched and the lists start
        // empty; at runtime all three queries run here, so the database must be reachable when the
        // frame is constructed.
        entMan = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("DictPU").createEntityManager();
        pictsQuery = java.beans.Beans.isDesignTime() ? null : entMan.createQuery("SELECT  kp FROM KotPict kp order by kp.pict");
        pictsList = java.beans.Beans.isDesignTime() ? Collections.emptyList():org.jdesktop.observablecollections.ObservableCollections.observableList(pictsQuery.getResultList());
        selectGlyphsGroup = new javax.swing.ButtonGroup();
        kotovQuery = java.beans.Beans.isDesignTime() ? null : entMan.createQuery("SELECT k FROM Kot k order by k.pict");
        kotovList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(kotovQuery.getResultList());
        showWordsGroup = new javax.swing.ButtonGroup();
        // requiredGlyph has not been assigned yet when this runs; fillSoundTbl later replaces
        // soundList's contents whenever a glyph is looked up.
        soundQuery = java.beans.Beans.isDesignTime() ? null : entMan.createQuery("select k from Kot k where k.pict = :pict order by k.pall").setParameter("pict", String.valueOf(requiredGlyph));
        soundList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(soundQuery.getResultList());
        wordsListPane = new javax.swing.JScrollPane();
        pictsTable = new javax.swing.JTable();
        findButt = new javax.swing.JButton();
        meaningPane = new javax.swing.JScrollPane();
        meaning = new javax.swing.JTextArea();
        editBtn = new javax.swing.JButton();
        glyphPositionBox = new javax.swing.JComboBox();
        incWordsPane = new javax.swing.JScrollPane();
        incWordsLst = new javax.swing.JList();
        refreshButt = new javax.swing.JButton();
        filterButt = new javax.swing.JButton();
        searchField = new javax.swing.JTextField();
        soundPane = new javax.swing.JScrollPane();
        soundTbl = new javax.swing.JTable();
        historyBox = new javax.swing.JComboBox();
        glyphFld = new javax.swing.JTextField();
        pallFld = new javax.swing.JTextField();
        pinFld = new javax.swing.JTextField();
        graphsFld = new javax.swing.JTextField();
        markFld = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("КотОшанин");

        // Clicking a header sorts the entry table, which is why findGlyph and russianSearch
        // convert model indices with convertRowIndexToView before selecting.
        pictsTable.setAutoCreateRowSorter(true);
        pictsTable.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        pictsTable.setOpaque(false);
        pictsTable.setRequestFocusEnabled(false);
        pictsTable.setRowHeight(26);
        pictsTable.setRowMargin(2);
        pictsTable.getTableHeader().setReorderingAllowed(false);

        // READ_WRITE binding with a single unnamed String column that reads each element's pict
        // property; element type is not checked, so any bean with getPict can be shown.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, pictsList, pictsTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${pict}"));
        columnBinding.setColumnName("");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        pictsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pictsTableMouseClicked(evt);
            }
        });
        wordsListPane.setViewportView(pictsTable);

        findButt.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        findButt.setText("Find");
        findButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findButtActionPerformed(evt);
            }
        });

        meaning.setColumns(18);
        meaning.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        meaning.setLineWrap(true);
        meaning.setRows(5);
        meaning.setWrapStyleWord(true);
        meaning.setCaretPosition(0);
        meaning.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                meaningMouseClicked(evt);
            }
        });
        meaningPane.setViewportView(meaning);
        meaning.requestFocusInWindow();

        editBtn.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        editBtn.setText("Edit");
        editBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editBtnActionPerformed(evt);
            }
        });

        glyphPositionBox.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        glyphPositionBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                glyphPositionBoxActionPerformed(evt);
            }
        });

        incWordsLst.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        incWordsLst.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                incWordsLstMouseClicked(evt);
            }
        });
        incWordsPane.setViewportView(incWordsLst);

        refreshButt.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        refreshButt.setText("Refresh");
        refreshButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtActionPerformed(evt);
            }
        });

        filterButt.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        filterButt.setText("Filter");
        filterButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtActionPerformed(evt);
            }
        });

        // Pressing Enter here runs the same search as the Find button, through
        // searchFieldKeyPressed.
        searchField.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 36)); // NOI18N
        searchField.setHorizontalAlignment(JTextField.CENTER);
        searchField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                searchFieldKeyPressed(evt);
            }
        });

        soundTbl.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        soundTbl.setOpaque(false);
        soundTbl.setRequestFocusEnabled(false);
        soundTbl.setRowHeight(28);
        soundTbl.setRowMargin(2);
        soundTbl.getTableHeader().setReorderingAllowed(false);

        // Same binding scheme as the entry table, but the single column shows each Kot's pall
        // property.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, soundList, soundTbl);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${pall}"));
        columnBinding.setColumnName("");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        soundTbl.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                soundTblFocusGained(evt);
            }
        });
        soundTbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                soundTblMouseClicked(evt);
            }
        });
        soundPane.setViewportView(soundTbl);
        if (soundTbl.getColumnModel().getColumnCount() > 0)
            soundTbl.getColumnModel().getColumn(0).setResizable(false);

        historyBox.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        historyBox.setMaximumRowCount(16);
        historyBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                historyBoxActionPerformed(evt);
            }
        });

        // Read-only but still selectable: selecting part of the glyph and clicking runs findGlyph
        // on the selected part.
        glyphFld.setEditable(false);
        glyphFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 36)); // NOI18N
        glyphFld.setHorizontalAlignment(JTextField.CENTER);
        glyphFld.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                glyphFldMouseClicked(evt);
            }
        });

        pallFld.setEditable(false);
        pallFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        pallFld.setHorizontalAlignment(JTextField.CENTER);
        pallFld.setAutoscrolls(false);

        pinFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        pinFld.setHorizontalAlignment(JTextField.CENTER);

        graphsFld.setEditable(false);
        graphsFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        graphsFld.setHorizontalAlignment(JTextField.CENTER);

        markFld.setEditable(false);
        markFld.setFont(new java.awt.Font("Palladium", java.awt.Font.PLAIN, 18)); // NOI18N
        markFld.setHorizontalAlignment(JTextField.CENTER);

        // Horizontal layout, left to right: the entry table above the search field (254 px), a 172
        // px column with Find/Filter, Refresh, reading table and history box, the 308 px card
        // column with glyph, reading and meaning, and a 174 px column with graphs, mark and pin
        // fields, the containing-words list, Edit and the position box.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(7, 7, 7)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(wordsListPane, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
                        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(findButt, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addComponent(filterButt))
                                .addComponent(historyBox, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(refreshButt, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(soundPane, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(pallFld)
                        .addComponent(meaningPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(glyphFld, GroupLayout.PREFERRED_SIZE, 308, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(incWordsPane, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(graphsFld, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                                .addComponent(markFld, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pinFld, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(editBtn, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                            .addGap(49, 49, 49)
                            .addComponent(glyphPositionBox, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())))
        );
        // Vertical layout: the entry table can stretch from a preferred 462 px, the reading table
        // is fixed at 132 px, the search and glyph fields at 80 px, and the reading and pin fields
        // at 34 px.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(findButt)
                                        .addComponent(filterButt))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(refreshButt))
                                .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(searchField, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(graphsFld, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(3, 3, 3)))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(soundPane, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(historyBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(37, 37, 37)
                                    .addComponent(incWordsPane)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(editBtn, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(glyphPositionBox)))
                        .addComponent(wordsListPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(markFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(glyphFld, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(pallFld, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pinFld, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(meaningPane)))
                    .addGap(6, 6, 6))
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * Picks the search by the first character: above 1279 (0x04FF, the end of the Unicode Cyrillic
     * block) it is a glyph lookup, otherwise a search in meanings; e.g. "水" (27700) goes to
     * findGlyph and "вода" ('в' is 1074) goes to russianSearch, as does any Latin text.
     */
    private void findButtActionPerformed(ActionEvent evt) {
        String wanted = searchField.getText();
        if (!searchField.getText().equals("")) { // пропускаем пустую строку
            if (wanted.charAt(0) > 1279) findGlyph(wanted);// если не кириллица - ищем иероглиф
            else russianSearch(); // иначе искать как русское слово
        }
        // Cleared only after the search, because russianSearch reads searchField itself rather
        // than taking the text as an argument.
        searchField.setText("");
    }

    /**
     * Chooses one filter by precedence: text in the search field first, then a selection inside
     * the graphs field, then a non-empty picts array; with none of these it does nothing.
     */
    private void filterButtActionPerformed(ActionEvent evt) {
        String queryStr="";
        String pattern = null;
        List<String> pictValues = null;
        if (searchField.getText().length()>0) {
            // Substring match on the entry itself, e.g. search text "水" gives pattern "%水%",
            // ordered by glNum.
            queryStr = "select kp from KotPict kp where kp.pict like :pattern order by kp.glNum";
            pattern = "%"+searchField.getText()+"%";
        }
        else if (graphsFld.getSelectedText() != null) {
            // Entries whose single-glyph record has graphs containing the selected text, most
            // frequent (xOcc) first.
            queryStr = "select kp from KotPict kp where kp.pict in"
                + " (select g.pict from Glyph g where g.graphs like :pattern) order by kp.xOcc desc";
            pattern = "%"+graphsFld.getSelectedText()+"%";
        }
        else if (picts != null && picts.length>0) {
            pictValues = Arrays.asList(picts);
            queryStr = "select kp from KotPict kp where kp.pict in :picts order by kp.xOcc desc";
        }
        if (queryStr.isEmpty()) return; // фильтровать не по чему
        // Any open transaction is committed before a new one begins; the new one stays open, and
        // the next filter or meaning search commits it while Refresh rolls it back.
        if (entMan.getTransaction().isActive()) {
            entMan.getTransaction().commit();
        }
        entMan.getTransaction().begin();
        Query filterQuery = entMan.createQuery(queryStr);
        if (pattern != null) filterQuery.setParameter("pattern", pattern);
        if (pictValues != null) filterQuery.setParameter("picts", pictValues);
        Collection data = filterQuery.getResultList();
        // refresh overwrites each returned entity's in-memory state with database values, so the
        // table shows stored data rather than stale cached instances.
        for (Object entity : data) {
            entMan.refresh(entity);
        }
        pictsList.clear();
        pictsList.addAll(data);
        searchField.setText("");
    }

    /**
     * Discards the open transaction's changes by rolling it back, then reloads every entry in pict
     * order through the original pictsQuery and scrolls back to the first row.
     */
    private void refreshButtActionPerformed(ActionEvent evt) {
        if (entMan.getTransaction().isActive()) {
            entMan.getTransaction().rollback();
        }
        entMan.getTransaction().begin();
        Collection data = pictsQuery.getResultList();
        for (Object entity : data) {
            entMan.refresh(entity);
        }
        pictsList.clear();
        pictsList.addAll(data);
        searchField.setText("");
        // Assumes at least one entry; with an empty table setRowSelectionInterval(0, 0) throws
        // IllegalArgumentException.
        pictsTable.setRowSelectionInterval(0, 0);
        Rectangle cardRect = pictsTable.getCellRect(0, 0, true);
        wordsListPane.getVerticalScrollBar().setValue(cardRect.y);
   }

    /**
     * getValueAt takes a view row, so this reads the clicked entry correctly even when the table
     * is sorted; the entry is then shown as in findGlyph, but without moving the selection.
     */
    private void pictsTableMouseClicked(MouseEvent evt) {
        requiredGlyph = (String) pictsTable.getValueAt(pictsTable.getSelectedRow(), 0);
        fillSoundTbl(requiredGlyph);
        showPicts(requiredGlyph);
                // Newest entry goes to index 0 and duplicates are kept, so looking up the same
                // glyph twice lists it twice.
                historyList.add(0,requiredGlyph); // регистрируем спрошенное слово
                historyArr = new String[historyList.size()];
                historyList.toArray(historyArr);
                historyBox.setModel(new DefaultComboBoxModel<>(historyArr));
    }

    /**
     * Only Enter with non-empty text triggers a search, using the same 1279 test as Find; unlike
     * Find, the field is not cleared afterwards.
     */
    private void searchFieldKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !searchField.getText().equals("")) {
            if (searchField.getText().charAt(0)>1279) findGlyph(searchField.getText());
            else russianSearch();
        }
    }

    /**
     * Looks up the text selected in the meaning area; with no selection getSelectedText returns
     * null, and findGlyph then builds its pattern from that null.
     */
    private void meaningMouseClicked(MouseEvent evt) {
        String selection = meaning.getSelectedText();
        findGlyph(selection);
    }

    private void incWordsLstMouseClicked(MouseEvent evt) {
        String selection = (String) incWordsLst.getSelectedValue();
        findGlyph(selection);
    }

    /**
     * Changing the position reruns the containing-words query for the new position using the
     * reqPict stored by prepareIncWords.
     */
    private void glyphPositionBoxActionPerformed(ActionEvent evt) {
        showIncWords();
    }

    private void glyphFldMouseClicked(MouseEvent evt) {
        String selection = glyphFld.getSelectedText();
        findGlyph(selection);
    }

    private void soundTblFocusGained(java.awt.event.FocusEvent evt) {
    }
    /**
     * Shows the card of the clicked reading; graphs and mark stay from the last showPicts, which
     * is correct because every row here shares that pict.
     */
    private void soundTblMouseClicked(MouseEvent evt) {
        int selectedRow = soundTbl.getSelectedRow();
        Integer id = soundList.get(selectedRow).getId();
        showWordCard(id);
    }

    /**
     * findGlyph records the chosen entry again, so selecting from the history moves a fresh copy
     * of it to the top.
     */
    private void historyBoxActionPerformed(ActionEvent evt) {
        String pict = (String) historyBox.getSelectedItem();
        findGlyph(pict);
    }

    /**
     * Publishes the displayed card's id in the public static currentCardId before starting
     * EditCard.
     */
    private void editBtnActionPerformed(ActionEvent evt) {
        currentCardId = currWordCard.getId();
        EditCard.main();
    }



    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Switches to the Nimbus look and feel when it is installed; any failure is only logged
        // and the default look and feel stays.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Face.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The frame is created and shown on the Swing event thread.
            public void run() {
                new Face().setVisible(true);
            }
        });

    }

    private static boolean rightSelect = true;
    private static boolean serialSelect = false;
    private static boolean freeSelect = false;
    private static boolean markSelect = false;
    private boolean fullNumericInput = false;
    private boolean firstGain = true;
    private static boolean mainKbd = true;
    private static boolean block = false;
    private static boolean fast = false;
    private static boolean ctrlDown = false;
    /**
     * Shared empty array used to clear the containing-words list.
     */
    public static String[] zeroArray = new String[0];
    /**
     * Set by showPicts from the matched Glyph, or "--" when there is none, and copied into the
     * graphs and mark fields by showWordCard.
     */
    public static String graphs;
    public static String mark;
    public static String queryGlyph;
    /**
     * The glyph text of the displayed card, stored by prepareIncWords and reused by showIncWords,
     * so prepareIncWords must run first.
     */
    private static String reqPict;
    public static String orderBy="xOcc";
    public static String firstGlyph;
    private static String reqGrStr;
    public static String wordFirstGlyph;
    public static String secondGlyphGraph;
    private static final String[] k1 = new String[100];
    private static final String[] k2 = new String[100];
    /**
     * Source for the third filter branch; when null or empty that branch is skipped.
     */
    private String[] picts;
    private String strForQuerist = "";
    private String queryColumnName = "";
    private String numWord = "";
    /**
     * The entry last clicked in the entry table.
     */
    private String requiredGlyph;
    private static Hashtable<String, Integer> graphsHash = new Hashtable<>();
    private int [] scale = {16,18,20,24,28,32,36};
    private int currentScale = 3;
    public static int currentCardId;
    private static List glyphSet;
    private static List wordSet;
    /**
     * Lookup history, newest first, copied into historyArr to rebuild the history box model after
     * each lookup.
     */
    private static List<String> historyList = new ArrayList<>();
    private static String[] historyArr;
    private static List inclusiveWordsList;
    public static Kot selectedGlyph = null;
    /**
     * The Kot shown in the card fields; showPicts sets it to the first match and showWordCard
     * replaces it with the one loaded by id.
     */
    private static Kot currWordCard;
    /**
     * Last Glyph found by showPicts; it keeps its previous value when the lookup fails or the pict
     * is longer than one character.
     */
    public static Glyph tipGlyph = null;

    /**
     * Replaces the reading table's rows with the results of the named query Kot.findByPict for
     * this glyph and selects the first row.
     */
    public static void fillSoundTbl(String glyph) {
        List pictSounds = entMan.createNamedQuery("Kot.findByPict")
                .setParameter("pict", glyph).getResultList();
        soundList.clear();
        soundList.addAll(pictSounds);
        // With no results the table is empty and this call throws IllegalArgumentException.
        soundTbl.setRowSelectionInterval(0, 0);
    }

    /**
     * Loads the first Kot for the glyph, looks up glyph details for single-character picts, then
     * shows that card.
     */
    public static void showPicts(String queryGlyph) {
        List<Kot> findGlyphs =entMan.createNamedQuery("Kot.findByPict")
                .setParameter("pict", queryGlyph).getResultList();
        // get(0) throws IndexOutOfBoundsException when the named query returns nothing.
        currWordCard = findGlyphs.get(0);
        String pict = currWordCard.getPict();
        Integer id = currWordCard.getId();
        // length() counts UTF-16 units: "水" (1) gets a Glyph lookup, "水果" (2) gets "--", and a
        // character outside the Basic Multilingual Plane also counts 2 and gets "--".
        if (pict.length()==1) {
            try {
            tipGlyph =
            (Glyph)entMan.createNamedQuery("Glyph.findByPict")
            .setParameter("pict",pict).getSingleResult();
            graphs = tipGlyph.getGraphs();
            mark = tipGlyph.getMark();
            } catch (NoResultException e) {
                graphs = "--";
                mark = "--";
            }
        } else {
            graphs = "--";
            mark = "--";
        }
        showWordCard(id);
    }

    /**
     * Reloads the Kot by id and fills the card fields, using graphs and mark as last set by
     * showPicts.
     */
    private static void showWordCard(int kotId) {
        currWordCard = (Kot)entMan.createNamedQuery("Kot.findById")
                .setParameter("id", kotId).getSingleResult();
        glyphFld.setText(currWordCard.getPict());
        pallFld.setText(currWordCard.getPall());
        pinFld.setText(currWordCard.getPin());
        meaning.setText(currWordCard.getMeaning());
        // Moves the caret to the start so a long meaning is shown from its beginning rather than
        // scrolled to its end.
        meaning.setCaretPosition(0);
        graphsFld.setText(graphs);
        markFld.setText(mark);
        // Must follow glyphFld.setText, because prepareIncWords reads the glyph from that field.
        prepareIncWords();
        showIncWords();
    }

    /**
     * Prefix lookup: takes the first entry in pict order starting with the input, selects it in
     * the table when present, records the input in history and shows the entry.
     */
    public static void findGlyph(String requiredGlyph) {
        List<KotPict> computed = null;
        try {
         computed = entMan.
                createQuery("Select kp from KotPict kp WHERE kp.pict like :pict order by kp.pict")
                .setParameter("pict", requiredGlyph+"%")
                .getResultList();
            if (computed.isEmpty()) return; // такого слова нет
            int indexOfWord = pictsList.indexOf(computed.get(0)); // мы берём первое значение из списка омонимов
            if (indexOfWord >= 0) { // слова может не быть в показанном списке
            // indexOf gives a model index, which must be converted to a view row because the table
            // may be sorted.
            indexOfWord = pictsTable.convertRowIndexToView(indexOfWord);
            pictsTable.setRowSelectionInterval(indexOfWord, indexOfWord);
            Rectangle cardRect = pictsTable.getCellRect(indexOfWord, 0, true);
            // Scrolling to the cell's y coordinate puts the selected row at the top of the visible
            // area.
            wordsListPane.getVerticalScrollBar().setValue(cardRect.y);
            } else pictsTable.clearSelection();
            historyList.add(0,requiredGlyph); // регистрируем спрошенное слово
            historyArr = new String[historyList.size()];
            historyList.toArray(historyArr);
            historyBox.setModel(new DefaultComboBoxModel<>(historyArr));
            // The history keeps the text as typed, but the tables and card use the matched entry's
            // full pict.
            fillSoundTbl(computed.get(0).getPict());
            showPicts(computed.get(0).getPict());
        } catch (NoResultException e) {}
    }

    /**
     * Searches meanings for the text in searchField; it only selects a table row and does not open
     * a card.
     */
    public void russianSearch() {
        int indexOfWord = -1;
        String searchStr = searchField.getText();
        String qStr = "select k from Kot k where k.meaning like :searchStr order by k.pict";
        // Commits any open transaction and leaves a new one open, the same pattern as the filter.
        if (entMan.getTransaction().isActive()) {
            entMan.getTransaction().commit();
        }
        entMan.getTransaction().begin();
        List findList = entMan.createQuery(qStr).setParameter("searchStr", "%"+searchStr+"%").getResultList();
        if(findList.size()>0) {
            // если найдена единственная статья - показываем её
            if ( findList.size() == 1 ) {
              // With exactly one hit, the KotPict is fetched by primary key using the Kot's pict
              // and located in the current table; if that returns null or the entry is not listed,
              // indexOf gives -1.
              indexOfWord = pictsList.indexOf(entMan.find(KotPict.class, ((Kot) findList.get(0)).getPict()));
            }
            if (indexOfWord >= 0) indexOfWord = pictsTable.convertRowIndexToView(indexOfWord);
            else {  // если много или её нет в списке, показываем в таблице
                indexOfWord = 0;
                // Several hits, or one not in the table: the table is replaced with the matching
                // Kot rows, whose pict property the column binding shows; e.g. three meanings
                // containing "вода" give three rows with the first selected.
                pictsList.clear();
                pictsList.addAll(findList);
            }
            pictsTable.setRowSelectionInterval(indexOfWord, indexOfWord);
            Rectangle cardRect = pictsTable.getCellRect(indexOfWord, 0, true);
            wordsListPane.getVerticalScrollBar().setValue(cardRect.y);
        }
    }

    /**
     * Finds every other entry containing the displayed glyph and fills the position box with the
     * distinct 1-based positions where it first occurs, in ascending order; with none, it empties
     * both the list and the box.
     */
    private static void prepareIncWords() {
        reqPict = glyphFld.getText();
        // The NOT LIKE has no wildcards, so it excludes the entry equal to reqPict itself, while
        // the second pattern keeps entries containing it anywhere.
        List numIncWordsList = entMan.createQuery("Select  kp.pict from KotPict kp where kp.pict not like :reqPict and "
                + "kp.pict like :incPattern")
                .setParameter("reqPict", reqPict)
                .setParameter("incPattern", "%"+reqPict+"%").getResultList();
        if (!numIncWordsList.isEmpty()) {
            Iterator it = numIncWordsList.iterator();
            // Only 12 positions are tracked: an occurrence starting at index 12 or later throws
            // ArrayIndexOutOfBoundsException.
            String [] locMark = new String[12]; // список mаркеров (позиция, в которой слово )
            int i = 0;
            int maxLoc = 0; // максимальная позиция включаемого слова
            while (it.hasNext()) {
                it.next();
                String pict = (String)numIncWordsList.get(i);
                // indexOf gives the first occurrence only, so a later repeat of the glyph in the
                // same entry adds no position.
                int location = pict.indexOf(reqPict);
                locMark[location] = "1"; // записываем "1" в позицию вхождения
                if (location>maxLoc) maxLoc = location;
                i++;
            }
            // Sized by the largest position, not by the count of distinct ones: for "A水" and
            // "BC水", indices 1 and 2 give maxLoc 2 and a model of "2", "3" and one trailing null.
            String [] spnModel = new String[maxLoc+1];
            int j = 0;
            for (i=0;i<=maxLoc;i++) {
                if ("1".equals(locMark[i])) {
                    String idx = Integer.toString(i+1);
                    spnModel[j] = idx;
                    j++;
                }
            }
        glyphPositionBox.setModel(new DefaultComboBoxModel<>(spnModel));
        // Selects the smallest position.
        glyphPositionBox.setSelectedIndex(0);
        } else {
            incWordsLst.setListData(zeroArray);
            glyphPositionBox.setModel(new DefaultComboBoxModel<>(new String[] {}));
        }
    }

    /**
     * Lists entries that contain reqPict starting at the selected 1-based position, most frequent
     * first; if no position is selected it leaves the list as it is.
     */
    private static void showIncWords(){
        String glyphPosition = (String)glyphPositionBox.getSelectedItem();
        String tempStr = null;
        if (glyphPosition!=null) {
        // Position n becomes n-1 underscores, each matching exactly one character in LIKE, so
        // position 3 with "水" gives "__水%" and matches entries whose third character starts the
        // glyph.
        switch (glyphPosition) {
            case "1":
                tempStr = "";
                break;
            case "2":
                tempStr = "_";
                break;
            case "3":
                tempStr = "__";
                break;
            case "4":
                tempStr = "___";
                break;
            case "5":
                tempStr = "____";
                break;
            case "6":
                tempStr = "_____";
                break;
            case "7":
                tempStr = "______";
                break;
            case "8":
                tempStr = "_______";
                break;
            case "9":
                tempStr = "________";
                break;
            case "10":
                tempStr = "_________";
                break;
            case "11":
                tempStr = "__________";
                break;
            case "12":
                tempStr = "___________";
                break;
        }
        // The pattern only anchors where reqPict starts; the entry may also contain it at other
        // positions.
        String queryStr = "Select kp.pict from KotPict kp where kp.pict not like :reqPict and kp.pict like "
                    +":incPattern order by kp.xOcc desc";
        inclusiveWordsList = entMan.createQuery(queryStr)
                .setParameter("reqPict", reqPict)
                .setParameter("incPattern", tempStr+reqPict+"%").getResultList();
        if (inclusiveWordsList.isEmpty())
            incWordsLst.setListData(zeroArray);
        else {
            Object[] inclusiveWordsData = inclusiveWordsList.toArray();
            incWordsLst.setListData(inclusiveWordsData);}
        }
    }

}
