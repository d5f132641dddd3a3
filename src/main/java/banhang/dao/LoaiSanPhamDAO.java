/*
 * Declares the read operation for the list of product categories.
 */
package banhang.dao;

import banhang.entity.LoaiSanPham;

import java.util.List;

public interface LoaiSanPhamDAO {

    List<LoaiSanPham> findAll();
}
