/*
 * Maps rows of the SanPham table to SanPham objects and back with plain JDBC. Each public method
 * builds its SQL from the shared SELECT prefix or a write statement and passes it, with its
 * parameter values, to select or execute. Those two open their own connection, bind the values in
 * order through prepare, and close everything before returning. SQL errors come back as unchecked
 * RuntimeExceptions.
 */
package banhang.dao.impl;

import banhang.dao.SanPhamDAO;
import banhang.entity.SanPham;
import banhang.util.XJdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SanPhamDAOImpl implements SanPhamDAO {

    /**
     * The trailing space lets each caller append its WHERE or ORDER BY clause directly.
     */
    private static final String SELECT = "SELECT MaSP, TenSP, DVT, NuocSX, Gia, MaLoai FROM SanPham ";

    @Override
    public List<SanPham> findAll() {
        return select(SELECT + "ORDER BY MaSP");
    }

    @Override
    public SanPham findById(String masp) {
        // Only the first row is returned, and an empty result gives null.
        List<SanPham> list = select(SELECT + "WHERE MaSP = ?", masp);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<SanPham> findByName(String keyword) {
        // The keyword is wrapped in % so it can match anywhere in the name: chanh becomes %chanh%,
        // which matches Nước chanh.
        return select(SELECT + "WHERE TenSP LIKE ? ORDER BY MaSP", "%" + keyword + "%");
    }

    @Override
    public List<SanPham> findByMaLoai(String maloai) {
        return select(SELECT + "WHERE MaLoai = ? ORDER BY MaSP", maloai);
    }

    @Override
    public void create(SanPham entity) {
        execute("INSERT INTO SanPham (MaSP, TenSP, DVT, NuocSX, Gia, MaLoai) VALUES (?, ?, ?, ?, ?, ?)",
                entity.getMasp(), entity.getTensp(), entity.getDvt(), entity.getNuocsx(), entity.getGia(),
                entity.getMaloai());
    }

    @Override
    public void update(SanPham entity) {
        // The values follow the placeholder order, so the code comes last for the WHERE clause.
        execute("UPDATE SanPham SET TenSP = ?, DVT = ?, NuocSX = ?, Gia = ?, MaLoai = ? WHERE MaSP = ?",
                entity.getTensp(), entity.getDvt(), entity.getNuocsx(), entity.getGia(), entity.getMaloai(),
                entity.getMasp());
    }

    @Override
    public void deleteById(String masp) {
        execute("DELETE FROM SanPham WHERE MaSP = ?", masp);
    }

    private List<SanPham> select(String sql, Object... values) {
        try (Connection connection = XJdbc.openConnection();
                PreparedStatement statement = prepare(connection, sql, values);
                ResultSet rs = statement.executeQuery()) {
            List<SanPham> list = new ArrayList<>();
            while (rs.next()) {
                SanPham entity = new SanPham();
                entity.setMasp(rs.getString("MaSP"));
                entity.setTensp(rs.getString("TenSP"));
                entity.setDvt(rs.getString("DVT"));
                entity.setNuocsx(rs.getString("NuocSX"));
                // getDouble reads a SQL NULL price as 0.
                entity.setGia(rs.getDouble("Gia"));
                entity.setMaloai(rs.getString("MaLoai"));
                list.add(entity);
            }
            return list;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void execute(String sql, Object... values) {
        try (Connection connection = XJdbc.openConnection();
                PreparedStatement statement = prepare(connection, sql, values)) {
            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * JDBC parameters are numbered from 1, so values[i] binds to placeholder i + 1. setObject
     * leaves the SQL type to the driver, based on each value's class, such as the boxed Double for
     * Gia.
     */
    private PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
