package com.melravia;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String ENCRYPTED_VALUE_1 = "/BBg2AutQr3Nfs7aI1+DfhYVfrwreH37c/xAH3ZWzbFxsnR368BWl6xAMPKS Qt2L+AXmbGqUq3OSjVt2HLj4dAGk2mka08bl91jQDXgVet4=";
    public static final String ENCRYPTED_VALUE_2 = "NOe9vVZKXM+fOCObeVpfA/oghTxNAQA8CGBhy/PzmLy/PY+roT3hxT0ov3Pp X7TUZSR0THgGk33ALH7iYAVzK1xeQsJFwR/PZ8Vhr2kNhdM=";
    public static final String ENCRYPTED_VALUE_3 = "VSmPOz+56zYpLG6w";
    public static final String ENCRYPTED_VALUE_4 = "mkhyX4MR/iu7lkiEYNSeeQtd7BIZj1pcFE7P9I6p1cck9ay2qgaN8ktC43+r Xj4k";
    public static final String ENCRYPTED_VALUE_5 = "qRVHHxZ8lw6dWrcsd0Ggz9044nFKtvPxXW8X3mh0oS0=";
    public static final String FLAVOR = "";
    public static final boolean IS_SANDBOX = false;
    public static final String PACKAGE_NAME = "com.melravia";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
