/*
 * Plain data holder for one product row, with one field per column of the SanPham table that
 * SanPhamDAOImpl reads and writes. It does no validation of its own.
 */
package banhang.entity;

public class SanPham {

    private String masp;
    private String tensp;
    private String dvt;
    private String nuocsx;
    /**
     * Because this is a primitive, a product whose price was never set has 0 rather than null.
     */
    private double gia;
    private String maloai;

    public String getMasp() {
        return masp;
    }

    public void setMasp(String masp) {
        this.masp = masp;
    }

    public String getTensp() {
        return tensp;
    }

    public void setTensp(String tensp) {
        this.tensp = tensp;
    }

    public String getDvt() {
        return dvt;
    }

    public void setDvt(String dvt) {
        this.dvt = dvt;
    }

    public String getNuocsx() {
        return nuocsx;
    }

    public void setNuocsx(String nuocsx) {
        this.nuocsx = nuocsx;
    }

    public double getGia() {
        return gia;
    }

    public void setGia(double gia) {
        this.gia = gia;
    }

    public String getMaloai() {
        return maloai;
    }

    public void setMaloai(String maloai) {
        this.maloai = maloai;
    }
}
