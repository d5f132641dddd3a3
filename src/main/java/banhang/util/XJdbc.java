package banhang.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class XJdbc {

    /**
     * The JDBC URL, set by the system property banhang.jdbc.url. By default an H2 file database
     * under ./data, whose schema is run from banhang.sql as each connection opens.
     */
    public static final String URL = System.getProperty("banhang.jdbc.url",
            "jdbc:h2:./data/banhang;INIT=RUNSCRIPT FROM 'classpath:banhang.sql'");

    public static Connection openConnection() throws SQLException {
        return DriverManager.getConnection(URL);
    }
}
