/*
 * Lists the operations the product screen exposes: filling the category and product lists, moving
 * data between the form and a SanPham, create, update and delete, checking and deleting rows in
 * bulk, navigating the listed products, and search.
 */
package banhang.staff;

import banhang.entity.SanPham;

/**
 * The jobs of the product-management screen, implemented by SanPhamJDialog.
 */
public interface SanPhamController {

    void open();

    void fillLoaiSanPham();

    void fillSanPhamTheoLoai();

    void fillToTable();

    void setForm(SanPham entity);

    SanPham getForm();

    void edit();

    void create();

    void update();

    void delete();

    void clear();

    void setEditable(boolean editable);

    void checkAll();

    void uncheckAll();

    void deleteCheckedItems();

    void moveFirst();

    void movePrevious();

    void moveNext();

    void moveLast();

    void moveTo(int index);

    void search();
}
