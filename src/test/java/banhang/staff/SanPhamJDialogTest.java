/*
 * Runs each scenario against a live SanPhamJDialog. Setup resets the product rows through
 * SanPhamDAOImpl and opens the dialog. Each test then acts on the event dispatch thread, by
 * clicking buttons, dispatching mouse events to table rows or setting field text, and checks both
 * the dialog's fields and the stored rows. The dialog's private components are reached by
 * reflection on their field names. Buttons that raise a confirm or message pane go through
 * clickAnswering, which clicks without blocking the test thread, finds the showing pane and sets
 * its answer.
 */
package banhang.staff;

import banhang.dao.SanPhamDAO;
import banhang.dao.impl.SanPhamDAOImpl;
import banhang.entity.SanPham;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drives the real dialog and DAOs on the in-memory database that the pom sets for tests. Every test
 * starts from products SP01 and SP02 of category L01 (the first) and SP03 of category L02. A pane
 * that a test does not answer fails it by the timeout.
 */
@Timeout(30)
class SanPhamJDialogTest {

    /**
     * Used to seed the database and to check it directly, without going through the dialog.
     */
    private final SanPhamDAO dao = new SanPhamDAOImpl();
    /**
     * Assigned on the event thread in setup and read by the helpers through reflection.
     */
    private SanPhamJDialog dialog;

    @BeforeEach
    void openDialog() throws Exception {
        // Deleting every product first makes each test start from exactly the three seeded rows,
        // whatever earlier tests created or removed. Categories are left as they are.
        dao.findAll().forEach(sp -> dao.deleteById(sp.getMasp()));
        store("SP01", "Nước cam", 15000, "L01");
        store("SP02", "Nước chanh", 12000, "L01");
        store("SP03", "Bánh quy", 20000, "L02");
        // The dialog is built and shown on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SanPhamJDialog(null, false);
            dialog.setVisible(true);
        });
        // The data loads when the window opens.
        for (int i = 0; i < 200 && onEdt(() -> table("tblLoaiSanPham").getRowCount()) == 0; i++) {
            // Each pass waits 50 ms. The loop ends after 200 passes, about 10 seconds, or as soon
            // as the category table has rows. If it never fills, setup goes on and the test's own
            // asserts fail.
            Thread.sleep(50);
        }
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Every window is disposed, including the dialog and any option pane left open, so no
        // window carries over into the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    void startListsCategoriesAndTheFirstOnesProductsWithAnEmptyFormInCreateMode() throws Exception {
        // Four categories are expected. The combo holds as many entries as the table, and row 0,
        // category L01, starts selected, so only SP01 and SP02 are listed.
        assertEquals(4, onEdt(() -> table("tblLoaiSanPham").getRowCount()));
        assertEquals(4, onEdt(() -> this.<JComboBox<?>>component("cboLoaiSanPham").getItemCount()));
        assertEquals(0, onEdt(() -> table("tblLoaiSanPham").getSelectedRow()));
        assertEquals(List.of("SP01", "SP02"), listed());
        assertEquals("", text("txtMasp"));
        assertTrue(enabled("btnCreate"));
        // With no product loaded, the update and navigation buttons stay disabled.
        assertFalse(enabled("btnUpdate"));
        assertFalse(enabled("btnMoveNext"));
    }

    @Test
    void clickingACategoryListsOnlyItsProducts() throws Exception {
        // A single click on row 1, category L02, replaces the product list with that category's
        // products.
        clickRow("tblLoaiSanPham", 1, 1, 0);
        assertEquals(List.of("SP03"), listed());
    }

    @Test
    void doubleClickLoadsTheProductForEditing() throws Exception {
        // A double click on row 1 loads SP02. The code field is then locked and only the edit-mode
        // buttons are enabled.
        clickRow("tblSanPham", 1, 2, 0);
        assertEquals("SP02", text("txtMasp"));
        assertEquals("Nước chanh", text("txtTensp"));
        assertFalse(enabled("txtMasp"));
        assertFalse(enabled("btnCreate"));
        assertTrue(enabled("btnUpdate") && enabled("btnDelete") && enabled("btnMoveFirst") && enabled("btnMoveLast"));
    }

    @Test
    void createStoresTheFormAndABadPriceStoresNothing() throws Exception {
        // 12.5 parses as a price. The new product takes the selected category L01 and joins the
        // list, and the form is emptied afterward.
        fill("SP09", "Nước suối", "12.5");
        click("btnCreate");
        SanPham stored = dao.findById("SP09");
        assertEquals("Nước suối", stored.getTensp());
        assertEquals(12.5, stored.getGia());
        assertEquals("L01", stored.getMaloai());
        assertEquals(List.of("SP01", "SP02", "SP09"), listed());
        assertEquals("", text("txtMasp"));

        // A comma decimal fails to parse. The NumberFormatException thrown in the button handler
        // comes back from invokeAndWait wrapped in InvocationTargetException, and nothing is
        // inserted.
        fill("SP10", "Trà", "12,5");
        InvocationTargetException error = assertThrows(InvocationTargetException.class, () -> click("btnCreate"));
        assertInstanceOf(NumberFormatException.class, error.getCause());
        assertNull(dao.findById("SP10"));
    }

    @Test
    void updateStoresTheChangesAndKeepsTheProductsOwnCategory() throws Exception {
        // SP03 is of L02, found by search while L01 stays selected.
        search("SP03");
        // The search result is the only row, so row 0 is SP03.
        clickRow("tblSanPham", 0, 2, 0);
        setText("txtTensp", "Bánh quy bơ");
        setText("txtGia", "25000");
        click("btnUpdate");
        SanPham stored = dao.findById("SP03");
        assertEquals("Bánh quy bơ", stored.getTensp());
        assertEquals(25000, stored.getGia());
        // The category stays L02 even though L01 is selected in the category table.
        assertEquals("L02", stored.getMaloai());
        assertEquals("", text("txtMasp"));
    }

    @Test
    void deleteRemovesTheLoadedProductOnlyAfterYes() throws Exception {
        clickRow("tblSanPham", 0, 2, 0);
        // Answering No leaves the list and all three stored rows unchanged.
        clickAnswering("btnDelete", JOptionPane.NO_OPTION);
        assertEquals(List.of("SP01", "SP02"), listed());
        assertEquals(3, dao.findAll().size());

        // After Yes the product is gone from the database and from the list, and the form is
        // cleared.
        clickAnswering("btnDelete", JOptionPane.YES_OPTION);
        assertNull(dao.findById("SP01"));
        assertEquals(List.of("SP02"), listed());
        assertEquals("", text("txtMasp"));
    }

    @Test
    void clearEmptiesTheFormBackInCreateMode() throws Exception {
        clickRow("tblSanPham", 0, 2, 0);
        click("btnClear");
        assertEquals("", text("txtMasp"));
        assertTrue(enabled("txtMasp") && enabled("btnCreate"));
        assertFalse(enabled("btnDelete"));
    }

    @Test
    void moveButtonsLoadEachProductAndWrapAtBothEnds() throws Exception {
        // Navigation starts from SP01. Moving next from SP02, the last row, wraps to SP01, and
        // first and last jump to the ends of the two-row list.
        clickRow("tblSanPham", 0, 2, 0);
        click("btnMoveNext");
        assertEquals("SP02", text("txtMasp"));
        click("btnMoveNext");
        assertEquals("SP01", text("txtMasp"));
        click("btnMovePrevious");
        assertEquals("SP02", text("txtMasp"));
        click("btnMoveFirst");
        assertEquals("SP01", text("txtMasp"));
        click("btnMoveLast");
        assertEquals("SP02", text("txtMasp"));
    }

    @Test
    void checkAllAndUncheckAllSetEveryListedRow() throws Exception {
        // Column 6 holds each row's check box, and both buttons set it on every listed row.
        click("btnCheckAll");
        assertEquals(List.of(true, true), checks());
        click("btnUncheckAll");
        assertEquals(List.of(false, false), checks());
    }

    @Test
    void deleteCheckedItemsRemovesTheCheckedProductsAndReloads() throws Exception {
        // Ticks row 1, SP02, directly through the table, as a click on its check box would.
        SwingUtilities.invokeAndWait(() -> table("tblSanPham").setValueAt(true, 1, 6));
        clickAnswering("btnDeleteCheckedItems", JOptionPane.YES_OPTION);
        assertNull(dao.findById("SP02"));
        assertEquals(List.of("SP01"), listed());
    }

    @Test
    void searchTakesAnExactCodeBeforeNamesAndFallsBackToTheSelectedCategory() throws Exception {
        // SP04's name contains SP03, so this shows that an exact code match is returned alone,
        // ahead of any name matches.
        store("SP04", "Kẹo SP03", 5000, "L02");
        search("SP03");
        assertEquals(List.of("SP03"), listed());
        search("chanh");
        assertEquals(List.of("SP02"), listed());
        // An empty keyword lists the selected category again.
        search("");
        assertEquals(List.of("SP01", "SP02"), listed());

        setText("txtSearch", "xyz");
        // A keyword that matches nothing opens a message naming it, which is answered with OK. The
        // list keeps the category's products.
        JOptionPane alert = clickAnswering("btnSearch", JOptionPane.OK_OPTION);
        assertTrue(alert.getMessage().toString().contains("xyz"));
        assertEquals(List.of("SP01", "SP02"), listed());
    }

    @Test
    void deleteWithNoCategorySelectedListsAllProducts() throws Exception {
        // A ctrl-click on the selected row toggles it off in the JTable, leaving no category
        // selected.
        clickRow("tblLoaiSanPham", 0, 1, InputEvent.CTRL_DOWN_MASK);
        assertEquals(-1, onEdt(() -> table("tblLoaiSanPham").getSelectedRow()));
        clickRow("tblSanPham", 0, 2, 0);
        // With no category selected, the reload after deleting SP01 lists every remaining product
        // from both categories.
        clickAnswering("btnDelete", JOptionPane.YES_OPTION);
        assertEquals(List.of("SP02", "SP03"), listed());
    }

    /**
     * Seeds one product through the DAO, leaving dvt and nuocsx null.
     */
    private void store(String masp, String tensp, double gia, String maloai) {
        SanPham entity = new SanPham();
        entity.setMasp(masp);
        entity.setTensp(tensp);
        entity.setGia(gia);
        entity.setMaloai(maloai);
        dao.create(entity);
    }

    @SuppressWarnings("unchecked")
    private <T> T component(String name) {
        try {
            Field field = SanPhamJDialog.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(dialog);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private JTable table(String name) {
        return component(name);
    }

    /**
     * Runs the task on the event thread and waits for it. future.get returns the task's value, or
     * throws ExecutionException when the task threw.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    private String text(String field) throws Exception {
        return onEdt(() -> this.<JTextField>component(field).getText());
    }

    private boolean enabled(String name) throws Exception {
        return onEdt(() -> this.<java.awt.Component>component(name).isEnabled());
    }

    private void setText(String field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> this.<JTextField>component(field).setText(text));
    }

    private void fill(String masp, String tensp, String gia) throws Exception {
        setText("txtMasp", masp);
        setText("txtTensp", tensp);
        setText("txtGia", gia);
    }

    /**
     * doClick runs the button's action listeners on the event thread before invokeAndWait returns,
     * so a handler exception surfaces here wrapped in InvocationTargetException.
     */
    private void click(String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> this.<AbstractButton>component(button).doClick());
    }

    private void search(String keyword) throws Exception {
        setText("txtSearch", keyword);
        click("btnSearch");
    }

    /** Presses, releases and clicks the mouse on a row, as a user's click or double-click does. */
    private void clickRow(String name, int row, int clicks, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = table(name);
            // The event point sits 2 pixels inside the row's first cell, so the table resolves it
            // to that row.
            Rectangle cell = table.getCellRect(row, 0, true);
            // The three events come in the order a real click produces. clicks sets each event's
            // click count, so 2 reads as a double click. Modifiers such as CTRL are added to the
            // button-1 mask.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                        modifiers | InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, clicks, false,
                        MouseEvent.BUTTON1));
            }
        });
    }

    /** Clicks a button that opens an option pane, answers the pane and waits for the click to end. */
    private JOptionPane clickAnswering(String button, int answer) throws Exception {
        // The latch is counted down in a finally block, so it opens even when the click throws.
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater is used here because the modal pane blocks inside doClick. Waiting with
        // invokeAndWait would stop the test thread from ever answering.
        SwingUtilities.invokeLater(() -> {
            try {
                this.<AbstractButton>component(button).doClick();
            } finally {
                done.countDown();
            }
        });
        JOptionPane pane = null;
        // Polls every 50 ms, up to 200 times, until a pane is showing.
        for (int i = 0; i < 200 && pane == null; i++) {
            Thread.sleep(50);
            pane = onEdt(SanPhamJDialogTest::showingPane);
        }
        JOptionPane answered = pane;
        // Setting the value on the event thread closes the pane and makes the blocked show call
        // return that answer. For example, YES_OPTION makes XDialog.confirm return true.
        SwingUtilities.invokeLater(() -> answered.setValue(answer));
        // The click must finish within 10 seconds of the answer.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answered;
    }

    /**
     * A dialog built by JOptionPane holds the pane as the first component of its content pane. The
     * isShowing check skips dialogs that are no longer on screen.
     */
    private static JOptionPane showingPane() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog paneDialog && window.isShowing()
                    && paneDialog.getContentPane().getComponent(0) instanceof JOptionPane pane) {
                return pane;
            }
        }
        return null;
    }

    /**
     * Reads one column from every product row on the event thread. Column 0 holds the code and
     * column 6 the check box, as listed and checks use them.
     */
    private List<Object> column(int column) throws Exception {
        return onEdt(() -> {
            JTable table = table("tblSanPham");
            List<Object> values = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                values.add(table.getValueAt(row, column));
            }
            return values;
        });
    }

    private List<Object> listed() throws Exception {
        return column(0);
    }

    private List<Object> checks() throws Exception {
        return column(6);
    }
}
