/*
 * Holds one product category as a code and a name, and uses the name as its text form.
 */
package banhang.entity;

public class LoaiSanPham {

    private String maloai;
    private String tenloai;

    public String getMaloai() {
        return maloai;
    }

    public void setMaloai(String maloai) {
        this.maloai = maloai;
    }

    public String getTenloai() {
        return tenloai;
    }

    public void setTenloai(String tenloai) {
        this.tenloai = tenloai;
    }

    // The category combo shows its entries through toString.
    @Override
    public String toString() {
        return tenloai;
    }
}
