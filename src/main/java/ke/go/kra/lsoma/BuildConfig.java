package ke.go.kra.lsoma;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ke.go.kra.somaInvoices";
    public static final String BASE_URLs = "https://api.example/";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.24.10";
    public static final int VERSION_CODE = 40;
    public static final String VersionMService = "Ver 1.26.10";
}
