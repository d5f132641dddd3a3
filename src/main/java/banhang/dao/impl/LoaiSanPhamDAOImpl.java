/*
 * Loads every product category from the LoaiSanPham table, ordered by code, into a new list of
 * LoaiSanPham objects, opening a fresh connection on each call.
 */
package banhang.dao.impl;

import banhang.dao.LoaiSanPhamDAO;
import banhang.entity.LoaiSanPham;
import banhang.util.XJdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoaiSanPhamDAOImpl implements LoaiSanPhamDAO {

    @Override
    public List<LoaiSanPham> findAll() {
        String sql = "SELECT MaLoai, TenLoai FROM LoaiSanPham ORDER BY MaLoai";
        // Try-with-resources closes the result set, statement and connection in reverse order,
        // even when reading fails.
        try (Connection connection = XJdbc.openConnection();
                PreparedStatement statement = connection.prepareStatement(sql);
                ResultSet rs = statement.executeQuery()) {
            List<LoaiSanPham> list = new ArrayList<>();
            while (rs.next()) {
                LoaiSanPham entity = new LoaiSanPham();
                entity.setMaloai(rs.getString("MaLoai"));
                entity.setTenloai(rs.getString("TenLoai"));
                list.add(entity);
            }
            return list;
        } catch (SQLException ex) {
            // SQLException is rethrown unchecked with its cause kept, so callers get no partial
            // list.
            throw new RuntimeException(ex);
        }
    }
}
