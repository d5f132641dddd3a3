-- Run by H2 each time a connection opens (INIT=RUNSCRIPT in the JDBC URL), so every statement can run again.
CREATE TABLE IF NOT EXISTS LoaiSanPham (
    MaLoai VARCHAR PRIMARY KEY,
    TenLoai VARCHAR
);

CREATE TABLE IF NOT EXISTS SanPham (
    MaSP VARCHAR PRIMARY KEY,
    TenSP VARCHAR,
    DVT VARCHAR,
    NuocSX VARCHAR,
    Gia DOUBLE,
    MaLoai VARCHAR REFERENCES LoaiSanPham (MaLoai)
);

-- The dialog has no screen for categories, so they are seeded here.
MERGE INTO LoaiSanPham KEY (MaLoai) VALUES
    ('L01', 'Đồ uống'),
    ('L02', 'Bánh kẹo'),
    ('L03', 'Gia vị'),
    ('L04', 'Đồ gia dụng');
