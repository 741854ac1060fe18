/*
 * End-to-end tests of the dictionary window: each test opens it through Face.main, takes the
 * displayable frame, and reads its private widgets by name through reflection. Searches, clicks
 * and button presses run with invokeAndWait, so their synchronous effects are done when the
 * assertions read tables, lists and text fields. The Derby home directory is chosen once for the
 * class, so all tests share it, and every window is disposed after each test.
 */
package dict;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the window that Face.main opens, on a fresh sample database. */
public class FaceTest {

    /**
     * Main window of the current test, set by openWindow; stays null if no displayable Face frame
     * is found.
     */
    private Face face;

    @BeforeClass
    public static void freshDatabase() throws Exception {
        // Points embedded Derby at a new temporary directory before any connection is opened, so
        // the database named dict lives there; the JDBC check at the end resolves the same name
        // under this home.
        System.setProperty("derby.system.home", Files.createTempDirectory("dict").toString());
    }

    @Before
    public void openWindow() throws Exception {
        Face.main(new String[0]);
        // An empty task run with invokeAndWait returns only after every event queued before it has
        // been handled, including any window creation that Face.main scheduled.
        EventQueue.invokeAndWait(() -> { });
        // Frame.getFrames also returns frames disposed by earlier tests, so only a displayable
        // Face is taken; if several match, the last one wins.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Face && frame.isDisplayable()) face = (Face) frame;
        }
    }

    @After
    public void closeWindows() throws Exception {
        // Disposing every frame, editors included, leaves the next test's window as the only
        // displayable one.
        EventQueue.invokeAndWait(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, so the name must be declared
        // there and not inherited. The unchecked cast fails only where the caller assigns the
        // result to a wrong type.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private <T> T field(String name) throws Exception {
        return field(face, name);
    }

    private static void onEdt(Runnable action) throws Exception {
        // invokeAndWait throws if called from the event dispatch thread, so these helpers are
        // meant for the test thread.
        EventQueue.invokeAndWait(action);
    }

    private static void click(Component component) {
        // A lone MOUSE_CLICKED at (1, 1) with click count 1 and no modifiers reaches only click
        // listeners; no press or release is sent, so tests set the selection before calling this.
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    }

    private void search(String text, boolean byEnter) throws Exception {
        JTextField searchField = field("searchField");
        AbstractButton findButt = field("findButt");
        onEdt(() -> {
            searchField.setText(text);
            // Enter goes as a KEY_PRESSED event straight to the field, exercising its key
            // handling; the other path presses the find button.
            if (byEnter) searchField.dispatchEvent(new KeyEvent(searchField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            else findButt.doClick();
        });
    }

    private List<Object> words() throws Exception {
        JTable pictsTable = field("pictsTable");
        List<Object> words = new ArrayList<>();
        // getValueAt takes view rows, so the list follows the table's current sort and filter.
        for (int row = 0; row < pictsTable.getRowCount(); row++) words.add(pictsTable.getValueAt(row, 0));
        return words;
    }

    private List<Object> items(String listName) throws Exception {
        Object list = field(listName);
        List<Object> items = new ArrayList<>();
        // A JList is read through its model and a JComboBox through its items; any other field
        // type fails the cast.
        if (list instanceof JList) {
            for (int i = 0; i < ((JList) list).getModel().getSize(); i++) items.add(((JList) list).getModel().getElementAt(i));
        } else {
            for (int i = 0; i < ((JComboBox) list).getItemCount(); i++) items.add(((JComboBox) list).getItemAt(i));
        }
        return items;
    }

    private String text(String name) throws Exception {
        return ((JTextComponent) field(name)).getText();
    }

    @Test
    public void startListsEveryWordByGlyphs() throws Exception {
        // These are the eight sample words in starting order; later tests rely on the positions,
        // for example 行 at row 3 and 银行 at row 6.
        assertEquals(Arrays.asList("好", "字", "自行车", "行", "行人", "行李", "银行", "马"), words());
    }

    @Test
    public void findShowsTheWordsCard() throws Exception {
        search("行", false);
        // 行 sits at index 3 of the starting list (好, 字, 自行车, 行), and the newest history entry is
        // at index 0.
        assertEquals(3, ((JTable) field("pictsTable")).getSelectedRow());
        assertEquals("行", items("historyBox").get(0));
        assertEquals(Arrays.asList("син", "хан"), Arrays.asList(((JTable) field("soundTbl")).getValueAt(0, 0), ((JTable) field("soundTbl")).getValueAt(1, 0)));
        assertEquals(Arrays.asList("行", "син", "xíng", "идти, ходить; ладно, хорошо", "彳亍", "行"),
                Arrays.asList(text("glyphFld"), text("pallFld"), text("pinFld"), text("meaning"), text("graphsFld"), text("markFld")));
        // Positions 1 and 2 are offered, and the including list shows 行人 and 行李, the words that
        // begin with 行.
        assertEquals(Arrays.asList("1", "2"), items("glyphPositionBox"));
        assertEquals(Arrays.asList("行人", "行李"), items("incWordsLst"));
        search("自行车", true);
        assertEquals(Arrays.asList("自行车", "--", "--"), Arrays.asList(text("glyphFld"), text("graphsFld"), text("markFld")));
        // An empty search, and later a search for a word absent from the data, leave the shown
        // card unchanged.
        search("", false);
        assertEquals("自行车", text("glyphFld"));
        search("好", false);
        search("马", false);
        assertEquals(Arrays.asList("马", "--", "--"), Arrays.asList(text("glyphFld"), text("graphsFld"), text("markFld")));
        search("自行", false);
        // The partial text 自行 selects 自行车 at row 2, with the first reading row selected.
        assertEquals(Arrays.asList("自行车", 2, 0), Arrays.asList(text("glyphFld"), ((JTable) field("pictsTable")).getSelectedRow(), ((JTable) field("soundTbl")).getSelectedRow()));
        search("钱", false);
        assertEquals("自行车", text("glyphFld"));
    }

    @Test
    public void russianWordInSeveralMeaningsListsTheirWords() throws Exception {
        search("хорошо", true);
        // хорошо occurs in the meanings of two words, so the table narrows to those two.
        assertEquals(Arrays.asList("好", "行"), words());
        search("银行", false);
        // 银行 is shown on the card but is not in the narrowed table, so no row is selected.
        assertEquals(Arrays.asList("银行", -1), Arrays.asList(text("glyphFld"), ((JTable) field("pictsTable")).getSelectedRow()));
        search("банк", true);
        assertEquals(Arrays.asList(Arrays.asList("银行"), 0), Arrays.asList(words(), ((JTable) field("pictsTable")).getSelectedRow()));
    }

    @Test
    public void russianWordInOneMeaningSelectsItsWord() throws Exception {
        search("банк", true);
        // банк matches one word only, so the full list stays and 银行 is selected at its starting
        // row 6.
        assertEquals(6, ((JTable) field("pictsTable")).getSelectedRow());
    }

    @Test
    public void filterByGraphsThenBySearchTextThenRefresh() throws Exception {
        search("好", false);
        JTextField graphsFld = field("graphsFld");
        AbstractButton filterButt = field("filterButt");
        onEdt(filterButt::doClick);
        // With nothing selected in the graphs field, the filter keeps all eight words.
        assertEquals(8, words().size());
        onEdt(() -> {
            graphsFld.select(1, 2);
            filterButt.doClick();
        });
        assertEquals(Arrays.asList("好", "字"), words());
        JTextField searchField = field("searchField");
        onEdt(() -> {
            searchField.setText("行");
            filterButt.doClick();
        });
        List<Object> words = words();
        // Filtering by 行 keeps the five words that contain it, with 行 first and 自行车 fifth.
        assertEquals(Arrays.asList(5, "行", "自行车"), Arrays.asList(words.size(), words.get(0), words.get(4)));
        AbstractButton refreshButt = field("refreshButt");
        onEdt(refreshButt::doClick);
        assertEquals(8, words().size());
        assertEquals(0, ((JTable) field("pictsTable")).getSelectedRow());
    }

    @Test
    public void clickOnWordAndReadingShowsTheirCards() throws Exception {
        JTable pictsTable = field("pictsTable");
        onEdt(() -> {
            pictsTable.setRowSelectionInterval(3, 3);
            click(pictsTable);
        });
        assertEquals(Arrays.asList("行", "行"), Arrays.asList(text("glyphFld"), items("historyBox").get(0)));
        JTable soundTbl = field("soundTbl");
        onEdt(() -> {
            soundTbl.setRowSelectionInterval(1, 1);
            click(soundTbl);
        });
        assertEquals(Arrays.asList("хан", "ряд; фирма, контора; см. 银行"), Arrays.asList(text("pallFld"), text("meaning")));
        onEdt(() -> {
            // Toggling the sort twice makes column 0 descending, so view row 0 holds 马, the last
            // word in starting order.
            pictsTable.getRowSorter().toggleSortOrder(0);
            pictsTable.getRowSorter().toggleSortOrder(0);
            pictsTable.setRowSelectionInterval(0, 0);
            click(pictsTable);
        });
        assertEquals("马", text("glyphFld"));
        search("行", false);
        assertEquals("行", pictsTable.getValueAt(pictsTable.getSelectedRow(), 0));
        search("банк", true);
        assertEquals("银行", pictsTable.getValueAt(pictsTable.getSelectedRow(), 0));
    }

    @Test
    public void positionBoxListsWordsHoldingTheWordThere() throws Exception {
        search("行", false);
        JComboBox glyphPositionBox = field("glyphPositionBox");
        onEdt(() -> glyphPositionBox.setSelectedItem("2"));
        // Position 2 lists the words whose second glyph is 行.
        assertEquals(Arrays.asList("银行", "自行车"), items("incWordsLst"));
    }

    @Test
    public void clickOnIncludingWordOrSelectedGlyphFindsIt() throws Exception {
        search("行", false);
        JList incWordsLst = field("incWordsLst");
        onEdt(() -> {
            incWordsLst.setSelectedIndex(0);
            click(incWordsLst);
        });
        assertEquals("行人", text("glyphFld"));
        JTextField glyphFld = field("glyphFld");
        onEdt(() -> {
            glyphFld.select(0, 1);
            click(glyphFld);
        });
        assertEquals("行", text("glyphFld"));
        JTable soundTbl = field("soundTbl");
        JTextComponent meaning = field("meaning");
        onEdt(() -> {
            soundTbl.setRowSelectionInterval(1, 1);
            click(soundTbl);
            // The second reading's meaning ends with 银行, so the selection runs from it to the end
            // of the text.
            meaning.select(meaning.getText().indexOf("银行"), meaning.getText().length());
            click(meaning);
        });
        assertEquals("银行", text("glyphFld"));
    }

    @Test
    public void historyShowsAnEarlierWordAgain() throws Exception {
        search("行", false);
        search("银行", false);
        JComboBox historyBox = field("historyBox");
        // History keeps the newest word at index 0, so index 1 is the earlier 行.
        onEdt(() -> historyBox.setSelectedIndex(1));
        assertEquals("行", text("glyphFld"));
    }

    @Test
    public void editSavesTheMeaning() throws Exception {
        search("字", false);
        AbstractButton editBtn = field("editBtn");
        onEdt(editBtn::doClick);
        // A second empty task lets any window creation queued by the edit button's handler run
        // before the frames are searched.
        onEdt(() -> { });
        EditCard editor = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof EditCard && frame.isDisplayable()) editor = (EditCard) frame;
        }
        JTextComponent editedMeaning = field(editor, "meaning");
        assertEquals("иероглиф, знак", editedMeaning.getText());
        AbstractButton saveBtn = field(editor, "saveBtn");
        onEdt(() -> {
            editedMeaning.setText("иероглиф, знак; буква");
            saveBtn.doClick();
        });
        assertEquals("иероглиф, знак; буква", text("meaning"));
        // Reads the row straight from Derby through JDBC, checking that Save committed the change
        // to the database and not only to the entity in memory.
        try (Connection connection = DriverManager.getConnection("jdbc:derby:dict");
                ResultSet stored = connection.createStatement().executeQuery("SELECT MEANING FROM KOT WHERE PICT = '字'")) {
            stored.next();
            assertEquals("иероглиф, знак; буква", stored.getString(1));
        }
    }
}
