package banhang.dao;

import banhang.entity.SanPham;

import java.util.List;

public interface SanPhamDAO {

    List<SanPham> findAll();

    /**
     * @return the product with this code, or null when there is none
     */
    SanPham findById(String masp);

    /**
     * @return the products whose name contains the keyword
     */
    List<SanPham> findByName(String keyword);

    List<SanPham> findByMaLoai(String maloai);

    void create(SanPham entity);

    void update(SanPham entity);

    void deleteById(String masp);
}
