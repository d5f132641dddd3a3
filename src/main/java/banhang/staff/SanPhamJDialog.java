/*
 * Runs a modal Swing screen for browsing and editing products grouped by category, backed by
 * SanPhamDAO and LoaiSanPhamDAO. When the window opens, categories load into a one-column table
 * and a combo box, the first category is selected, and its products fill the product table. Row
 * indices are shared state: row i of the category table, entry i of the combo and element i of
 * loaisanpham are the same category, and row i of the product table is element i of items. Button
 * and mouse handlers only forward to the SanPhamController methods at the bottom. Those methods
 * read or fill the form, call the DAO, then refill the product table, which also resets the form
 * to create mode.
 */
package banhang.staff;

import banhang.dao.LoaiSanPhamDAO;
import banhang.dao.SanPhamDAO;
import banhang.dao.impl.LoaiSanPhamDAOImpl;
import banhang.dao.impl.SanPhamDAOImpl;
import banhang.entity.LoaiSanPham;
import banhang.entity.SanPham;
import banhang.util.XDialog;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

/**
 * Every widget event ends in one of the SanPhamController overrides below, so behaviour changes
 * belong there rather than in the generated handlers.
 */
public class SanPhamJDialog extends JDialog implements SanPhamController {

    /**
     * Only builds the widgets; no data is loaded until the window is first shown and windowOpened
     * calls open().
     */
    public SanPhamJDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Creates every widget, wires each listener to a private handler, lays the panels out with
     * GroupLayout and packs the dialog; it touches no DAO.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblLoaiSanPham = new JTable();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblSanPham = new JTable();
        jPanel3 = new JPanel();
        btnMoveFirst = new JButton();
        btnMovePrevious = new JButton();
        btnMoveNext = new JButton();
        btnMoveLast = new JButton();
        btnDeleteCheckedItems = new JButton();
        btnUncheckAll = new JButton();
        btnCheckAll = new JButton();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        txtMasp = new JTextField();
        jLabel3 = new JLabel();
        txtTensp = new JTextField();
        jLabel4 = new JLabel();
        txtDVT = new JTextField();
        jLabel5 = new JLabel();
        txtNuocsx = new JTextField();
        jLabel6 = new JLabel();
        txtGia = new JTextField();
        jLabel7 = new JLabel();
        jPanel5 = new JPanel();
        txtSearch = new JTextField();
        btnSearch = new JButton();
        btnCreate = new JButton();
        btnClear = new JButton();
        btnDelete = new JButton();
        btnUpdate = new JButton();
        cboLoaiSanPham = new JComboBox<>();

        // Closing only disposes this dialog; main adds its own listener to end the JVM when run
        // standalone.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("QUẢN LÝ SẢN PHẨM");
        // windowOpened fires when the dialog is first made visible, so category and product
        // loading waits until then instead of running in the constructor.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // The category table has no header row data here; fillLoaiSanPham adds one row per
        // category name in list order.
        tblLoaiSanPham.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Loại sản phẩm"
                }) {
            // No cell is editable, so a click only selects a row, and the mouse listener below
            // uses that selection to filter products.
            boolean[] canEdit = new boolean[]{
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Any click, not just a double click, refills the product table for the category row the
        // click selected.
        tblLoaiSanPham.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblLoaiSanPhamMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblLoaiSanPham);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, DEFAULT_SIZE, 184, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, DEFAULT_SIZE, 225, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // The seven columns match the arrays built in fillToTable, fillSanPhamTheoLoai and search;
        // the four empty rows are dropped by setRowCount(0) the first time products are filled.
        tblSanPham.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null}
                },
                new String[]{
                    "Mã sản phẩm", "Tên sản phẩm", "Đơn vị tính", "Nước sản xuất", "Giá", "Mã loại", ""
                }) {
            // Declaring column 6 as Boolean makes JTable draw and edit it as a checkbox;
            // deleteCheckedItems and setCheckedAll rely on that column index.
            Class[] types = new Class[]{
                Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Boolean.class
            };
            // Only the checkbox column is editable, so ticking a row never lets the user change
            // product data in the table itself.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // The product table reacts only to double clicks (see tblSanPhamMouseClicked), so single
        // clicks that tick checkboxes do not load the form.
        tblSanPham.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblSanPhamMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblSanPham);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane2, DEFAULT_SIZE, 641, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane2, PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // The four navigation buttons start enabled here, but setEditable disables them whenever
        // the form is in create mode or the table is empty.
        btnMoveFirst.setText("|<");
        btnMoveFirst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveFirstActionPerformed(evt);
            }
        });

        btnMovePrevious.setText("<<");
        btnMovePrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMovePreviousActionPerformed(evt);
            }
        });

        btnMoveNext.setText(">>");
        btnMoveNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveNextActionPerformed(evt);
            }
        });

        btnMoveLast.setText(">|");
        btnMoveLast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveLastActionPerformed(evt);
            }
        });

        btnDeleteCheckedItems.setText("🗑️ Xóa các mục chọn");
        btnDeleteCheckedItems.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteCheckedItemsActionPerformed(evt);
            }
        });

        btnUncheckAll.setText("❎ Bỏ chọn tất cả");
        btnUncheckAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUncheckAllActionPerformed(evt);
            }
        });

        btnCheckAll.setText("✅ Chọn tất cả");
        btnCheckAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCheckAllActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Navigation buttons sit on the left; the stretchable gap pushes the three checkbox
        // actions to the right edge as the dialog widens.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnMoveFirst)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnMovePrevious)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnMoveNext)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnMoveLast)
                                .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCheckAll)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnUncheckAll)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnDeleteCheckedItems)
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(btnMoveFirst)
                                                .addComponent(btnMovePrevious)
                                                .addComponent(btnMoveNext)
                                                .addComponent(btnMoveLast))
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(btnCheckAll)
                                                .addComponent(btnUncheckAll)
                                                .addComponent(btnDeleteCheckedItems)))
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel1.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        jLabel1.setText("THÔNG TIN:");

        jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        jLabel2.setText("Mã sản phẩm:");

        jLabel3.setText("Tên sản phẩm:");

        jLabel4.setText("Đơn vị tính");

        jLabel5.setText("Nước sản xuất:");

        jLabel6.setText("Giá:");

        jLabel7.setText("Loại:");

        jPanel5.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // Search reads txtSearch; the CRUD buttons below act on the form fields, and their enabled
        // state is switched by setEditable.
        btnSearch.setText("🔍Tìm kiếm");
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSearchActionPerformed(evt);
            }
        });

        btnCreate.setText("➕ Tạo mới");
        btnCreate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCreateActionPerformed(evt);
            }
        });

        btnClear.setText("🔄 Nhập mới");
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });

        btnDelete.setText("🗑️ Xoá");
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        btnUpdate.setText("📝️ Cập nhật");
        btnUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel5Layout.createSequentialGroup()
                                                .addComponent(txtSearch, PREFERRED_SIZE, 150, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(btnSearch))
                                        .addGroup(jPanel5Layout.createSequentialGroup()
                                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(btnCreate, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(btnDelete, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnUpdate)
                                                        .addComponent(btnClear)
                                                )))
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtSearch, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        .addComponent(btnSearch))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnCreate)
                                        .addComponent(btnClear))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnDelete)
                                        .addComponent(btnUpdate))
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Labels share one trailing-aligned column and the fields share another with a preferred
        // width of 201, with the action panel jPanel5 placed to their right.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(jLabel6, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel5, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel7, GroupLayout.Alignment.LEADING, PREFERRED_SIZE, 65, PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(cboLoaiSanPham, 0, 201, Short.MAX_VALUE)
                                        .addComponent(txtMasp, DEFAULT_SIZE, 201, Short.MAX_VALUE)
                                        .addComponent(txtTensp)
                                        .addComponent(txtDVT)
                                        .addComponent(txtNuocsx)
                                        .addComponent(txtGia))
                                .addGap(18, 18, 18)
                                .addComponent(jPanel5, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addContainerGap(281, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel2)
                                                        .addComponent(txtMasp, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel3)
                                                        .addComponent(txtTensp, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel4)
                                                        .addComponent(txtDVT, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addGap(20, 20, 20)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel5)
                                                        .addComponent(txtNuocsx, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel6)
                                                        .addComponent(txtGia, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(cboLoaiSanPham, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                        .addComponent(jLabel7)))
                                        .addGroup(jPanel4Layout.createSequentialGroup()
                                                .addComponent(jPanel5, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        // The content pane stacks, top to bottom: category and product tables side by side, the
        // navigation bar, the "THÔNG TIN:" label, then the form panel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel3, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addComponent(jPanel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The non-resizable parallel group gives the category and product panels a shared height,
        // since both may grow to Short.MAX_VALUE inside it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel1)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog from the preferred sizes set in the layouts above.
        pack();
    }

    /**
     * Loads the data on first display; see open().
     */
    private void formWindowOpened(WindowEvent evt) {
        this.open();
    }

    /**
     * A double click loads the clicked product into the form and switches to edit mode.
     */
    private void tblSanPhamMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            this.edit();
        }
    }

    private void btnCheckAllActionPerformed(ActionEvent evt) {
        this.checkAll();
    }

    private void btnUncheckAllActionPerformed(ActionEvent evt) {
        this.uncheckAll();
    }

    private void btnDeleteCheckedItemsActionPerformed(ActionEvent evt) {
        this.deleteCheckedItems();
    }

    private void btnCreateActionPerformed(ActionEvent evt) {
        this.create();
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        this.delete();
    }

    private void btnUpdateActionPerformed(ActionEvent evt) {
        this.update();
    }

    private void btnClearActionPerformed(ActionEvent evt) {
        this.clear();
    }

    private void btnMoveFirstActionPerformed(ActionEvent evt) {
        this.moveFirst();
    }

    private void btnMovePreviousActionPerformed(ActionEvent evt) {
        this.movePrevious();
    }

    private void btnMoveNextActionPerformed(ActionEvent evt) {
        this.moveNext();
    }

    private void btnMoveLastActionPerformed(ActionEvent evt) {
        this.moveLast();
    }

    /**
     * Reloads the product table for the category row the click selected; fillSanPhamTheoLoai also
     * resets the form.
     */
    private void tblLoaiSanPhamMouseClicked(MouseEvent evt) {
        this.fillSanPhamTheoLoai();
    }

    private void btnSearchActionPerformed(ActionEvent evt) {
        this.search();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Tries to switch to Nimbus; if it is absent the loop finds no match and the default look
        // stays, and any failure while setting it is only logged.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(SanPhamJDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(SanPhamJDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SanPhamJDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(SanPhamJDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The dialog is built and shown on the Swing event thread, with a fresh hidden JFrame as
        // its owner.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                SanPhamJDialog dialog = new SanPhamJDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    // In standalone runs, closing the dialog ends the whole process rather than
                    // only disposing the window.
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration
    private JButton btnCheckAll;
    private JButton btnClear;
    private JButton btnCreate;
    private JButton btnDelete;
    private JButton btnDeleteCheckedItems;
    private JButton btnMoveFirst;
    private JButton btnMoveLast;
    private JButton btnMoveNext;
    private JButton btnMovePrevious;
    private JButton btnSearch;
    private JButton btnUncheckAll;
    private JButton btnUpdate;
    private JComboBox<String> cboLoaiSanPham;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;

    private JTable tblLoaiSanPham;
    private JTable tblSanPham;

    private JTextField txtDVT;
    private JTextField txtGia;
    private JTextField txtMasp;
    private JTextField txtNuocsx;
    private JTextField txtSearch;
    private JTextField txtTensp;
    // End of variables declaration

    SanPhamDAO dao = new SanPhamDAOImpl();
    /**
     * Products shown in tblSanPham, in row order; edit, deleteCheckedItems and the move methods
     * index into it by table row, so every refill must replace it together with the table rows.
     */
    List<SanPham> items = List.of();
    /**
     * Categories in the order they appear in tblLoaiSanPham and in the combo; index lookups in
     * setForm, getForm and fillSanPhamTheoLoai depend on that shared order.
     */
    List<LoaiSanPham> loaisanpham = List.of();

    @Override
    public void fillLoaiSanPham() {
        // The combo is declared for String, but this raw model receives LoaiSanPham objects, and
        // setForm later selects those same instances from loaisanpham.
        DefaultComboBoxModel cboModel = (DefaultComboBoxModel) cboLoaiSanPham.getModel();
        // Both views are emptied before reloading so that repeated calls do not duplicate
        // categories and the indices stay aligned with the new list.
        cboModel.removeAllElements();

        DefaultTableModel tblModel = (DefaultTableModel) tblLoaiSanPham.getModel();
        tblModel.setRowCount(0);

        // A new category DAO is created on each call; only products use the shared dao field.
        LoaiSanPhamDAO cdao = new LoaiSanPhamDAOImpl();
        loaisanpham = cdao.findAll();

        // Each category is added to the combo and the table in the same pass, so index i refers to
        // the same category in the list, the combo and the table.
        loaisanpham.forEach(category -> {
            cboModel.addElement(category);
            tblModel.addRow(new Object[]{category.getTenloai()});
        });

        // With no categories nothing is selected and the product table is left as it was;
        // fillSanPhamTheoLoai would find no selected row anyway.
        if (!loaisanpham.isEmpty()) {
            // Selecting row 0 first is what lets fillSanPhamTheoLoai find a category; for example,
            // with three categories it loads the first one's products.
            tblLoaiSanPham.setRowSelectionInterval(0, 0);
            this.fillSanPhamTheoLoai();
        }
    }

    @Override
    public void open() {
        // A null argument centres the dialog on the screen.
        this.setLocationRelativeTo(null);
        // Categories must load before clear(), because clear calls setForm, which takes the
        // combo's category from the selected category row.
        this.fillLoaiSanPham();
        this.clear();
    }

    @Override
    public void setForm(SanPham entity) {

        // Copies the entity's text fields verbatim; the price goes through String.valueOf, so a
        // stored 12.5 shows as "12.5".
        this.txtMasp.setText(entity.getMasp());
        this.txtTensp.setText(entity.getTensp());
        this.txtDVT.setText(entity.getDvt());
        this.txtNuocsx.setText(entity.getNuocsx());
        this.txtGia.setText(String.valueOf(entity.getGia()));
        // The combo takes the product's own category, so a product from a search result spanning
        // categories keeps it. An empty SanPham (from clear()) has none, and the combo then follows
        // the category selected in the category table, which a new product defaults to.
        int selectedRow = tblLoaiSanPham.getSelectedRow();
        if (entity.getMaloai() != null) {
            // Matches by category code; if no loaded category has that code, the combo keeps its
            // current selection.
            loaisanpham.stream().filter(loai -> loai.getMaloai().equals(entity.getMaloai()))
                    .findFirst().ifPresent(this.cboLoaiSanPham::setSelectedItem);
        } else if (selectedRow >= 0) {
            // The selected table row indexes loaisanpham directly, which works because both were
            // filled in the same order.
            LoaiSanPham loai = loaisanpham.get(selectedRow);
            this.cboLoaiSanPham.setSelectedItem(loai);
        }
    }

    @Override
    public SanPham getForm() {
        // Builds a fresh entity from the current field text; nothing from items is reused, so the
        // key is whatever txtMasp shows.
        SanPham entity = new SanPham();
        entity.setMasp(txtMasp.getText());
        entity.setTensp(txtTensp.getText());
        entity.setDvt(txtDVT.getText());
        entity.setNuocsx(txtNuocsx.getText());
        // Double.parseDouble throws NumberFormatException on blank or non-numeric text such as
        // "12,5", which stops create or update before any DAO call; "12.5" gives 12.5.
        entity.setGia(Double.parseDouble(txtGia.getText()));

        // The combo index doubles as the index into loaisanpham; with no selection
        // getSelectedIndex returns -1 and get throws.
        LoaiSanPham loai = loaisanpham.get(cboLoaiSanPham.getSelectedIndex());
        entity.setMaloai(loai.getMaloai());
        return entity;
    }

    @Override
    public void fillToTable() {
        // Loads every product regardless of category; delete and deleteCheckedItems use it when no
        // category row is selected.
        DefaultTableModel model = (DefaultTableModel) tblSanPham.getModel();
        model.setRowCount(0);
        items = dao.findAll();

        // Row layout matches the table header, with column 6 unchecked so earlier ticks do not
        // carry over to the reloaded rows.
        items.forEach(item -> {
            Object[] rowData = {
                item.getMasp(),
                item.getTensp(),
                item.getDvt(),
                item.getNuocsx(),
                item.getGia(),
                item.getMaloai(),
                false
            };
            model.addRow(rowData);
        });
    }

    @Override
    public void edit() {

        // The selected table row indexes items directly; with no selected row the index is -1 and
        // get throws.
        SanPham entity = items.get(tblSanPham.getSelectedRow());

        this.setForm(entity);
        // Edit mode locks the product code field, so a later update or delete targets the product
        // just loaded.
        this.setEditable(true);
    }

    @Override
    public void create() {

        // The form is read first, so a bad price or missing category aborts before anything is
        // written.
        SanPham entity = getForm();
        dao.create(entity);

        // Refilling shows the new product if it belongs to the selected category, and it also
        // resets the form when a category is selected.
        this.fillSanPhamTheoLoai();

        // Covers the case where no category row is selected, in which fillSanPhamTheoLoai neither
        // refills nor clears.
        clear();
    }

    @Override
    public void update() {

        // The key comes from txtMasp, which setEditable(true) has disabled, so it still holds the
        // code of the product being edited.
        SanPham entity = this.getForm();
        dao.update(entity);
        // After the refill the form is cleared back to create mode (when a category is selected),
        // so the updated values no longer show in the fields.
        this.fillSanPhamTheoLoai();
    }

    @Override
    public void delete() {
        // Nothing is deleted unless the user confirms.
        if (XDialog.confirm("Bạn thực sự muốn xóa?")) {
            // Deletes by the code in the form, that is, the product last loaded through edit.
            String id = txtMasp.getText();
            dao.deleteById(id);
            // Refills by the selected category when there is one, otherwise shows every product.
            int selectedRow = tblLoaiSanPham.getSelectedRow();
            if (selectedRow >= 0) {
                this.fillSanPhamTheoLoai();
            } else {
                this.fillToTable();
            }
            clear();
        }

    }

    @Override
    public void clear() {
        // An empty SanPham has no category code, so setForm falls back to the selected category
        // row for the combo, giving a new product that default.
        this.setForm(new SanPham());
        this.setEditable(false);
    }

    @Override
    public void setEditable(boolean editable) {
        // Create mode (false) lets the code be typed and enables only Create; edit mode (true)
        // locks the code and enables Update and Delete.
        txtMasp.setEnabled(!editable);

// Ngược lại
        btnCreate.setEnabled(!editable);
        btnUpdate.setEnabled(editable);
        btnDelete.setEnabled(editable);

        // Navigation also needs at least one row; on an empty table moveTo would otherwise bounce
        // between moveFirst and moveLast with no valid index.
        int rowCount = tblSanPham.getRowCount();
        btnMoveFirst.setEnabled(editable && rowCount > 0);
        btnMovePrevious.setEnabled(editable && rowCount > 0);
        btnMoveNext.setEnabled(editable && rowCount > 0);
        btnMoveLast.setEnabled(editable && rowCount > 0);
    }

    @Override
    public void checkAll() {
        this.setCheckedAll(true);
    }

    @Override
    public void uncheckAll() {
        this.setCheckedAll(false);
    }

    @Override
    public void deleteCheckedItems() {
        if (XDialog.confirm("Bạn thực sự muốn xóa các mục chọn?")) {
            // Rows are only read during the loop and the table is refilled afterwards, so row i
            // still matches items.get(i) for every iteration; for example, ticking rows 0 and 2
            // deletes items 0 and 2.
            for (int i = 0; i < tblSanPham.getRowCount(); i++) {
                if ((Boolean) tblSanPham.getValueAt(i, 6)) { // cột checkbox
                    String masp = items.get(i).getMasp();
                    dao.deleteById(masp);
                }
            }
            // As in delete, refill by the selected category if any, otherwise show all products;
            // only the category path also resets the form.
            int selectedRow = tblLoaiSanPham.getSelectedRow();
            if (selectedRow >= 0) {
                this.fillSanPhamTheoLoai();
            } else {
                this.fillToTable();
            }
        }
    }

    @Override
    public void moveFirst() {
        this.moveTo(0);
    }

    @Override
    public void movePrevious() {
        // With no selection getSelectedRow is -1, so this asks for -2, which moveTo turns into a
        // jump to the last row.
        this.moveTo(tblSanPham.getSelectedRow() - 1);
    }

    @Override
    public void moveNext() {
        // From the last row this passes rowCount, which moveTo wraps to the first row.
        this.moveTo(tblSanPham.getSelectedRow() + 1);
    }

    @Override
    public void moveLast() {
        this.moveTo(tblSanPham.getRowCount() - 1);
    }

    @Override
    public void moveTo(int index) {
        // Navigation wraps around: with 5 rows, index -1 goes to row 4 and index 5 goes to row 0.
        if (index < 0) {
            this.moveLast();
        } else if (index >= tblSanPham.getRowCount()) {
            this.moveFirst();
        } else {
            tblSanPham.clearSelection();
            // Selecting exactly one row is what edit() reads through getSelectedRow.
            tblSanPham.setRowSelectionInterval(index, index);
            // Loads the newly selected row into the form and keeps edit mode on.
            this.edit();
        }
    }

    /**
     * Writes into column 6 through the table, so it works even though the model marks that column
     * editable only for user edits.
     */
    private void setCheckedAll(boolean checked) {
        for (int i = 0; i < tblSanPham.getRowCount(); i++) {
            tblSanPham.setValueAt(checked, i, 6);
        }
    }

    @Override
    public void fillSanPhamTheoLoai() {
        int selectedRow = tblLoaiSanPham.getSelectedRow();

        // Without a selected category the table, items and form are all left untouched.
        if (selectedRow >= 0) {
            String maloai = loaisanpham.get(selectedRow).getMaloai(); // ← lấy mã loại
            DefaultTableModel model = (DefaultTableModel) tblSanPham.getModel();
            model.setRowCount(0);

            items = dao.findByMaLoai(maloai); // ← gọi DAO để lấy sản phẩm theo mã loại

            // Each row follows the header order, with column 6 reset to unchecked.
            for (SanPham item : items) {
                model.addRow(new Object[]{
                    item.getMasp(),
                    item.getTensp(),
                    item.getDvt(),
                    item.getNuocsx(),
                    item.getGia(),
                    item.getMaloai(),
                    false
                });
            }

            clear(); // ← reset form
        }
    }

    @Override
    public void search() {
        // Whitespace around the keyword is ignored, so "  SP01 " searches for "SP01".
        String keyword = txtSearch.getText().trim();
        DefaultTableModel model = (DefaultTableModel) tblSanPham.getModel();
        // The table is emptied up front; every branch below either refills it from a category or
        // adds search results.
        model.setRowCount(0); // ← clear bảng trước khi tìm

        if (keyword.isEmpty()) {
            this.fillSanPhamTheoLoai(); // ← nếu không nhập gì, hiển thị lại sản phẩm theo loại đang chọn
            return;
        }

        // Tìm theo mã chính xác
        SanPham sp = dao.findById(keyword);
        // A non-null result from findById counts as an exact code match, and then name search is
        // skipped.
        if (sp != null) {
            // items becomes a one-element list so that row 0 of the table maps to this product.
            items = List.of(sp);
        } else {
            // Tìm theo tên
            items = dao.findByName(keyword);
            // When nothing matches by code or name the user is told, and the table goes back to
            // the selected category's products rather than staying empty.
            if (items.isEmpty()) {
                XDialog.alert("Không tìm thấy sản phẩm với mã hoặc tên: " + keyword);
                this.fillSanPhamTheoLoai();
                return;
            }
        }

        // Results can span categories while the category table keeps its selection; the form is
        // not cleared here, and setForm later uses each product's own category for the combo.
        for (SanPham item : items) {
            model.addRow(new Object[]{
                item.getMasp(),
                item.getTensp(),
                item.getDvt(),
                item.getNuocsx(),
                item.getGia(),
                item.getMaloai(),
                false
            });
        }
    }

}
