package app.csc;

/**
 * The carrier (CSC) configuration as the data layer reads it: the SMS e-mail gateway of the
 * customer file. CscDataSource reads it from the OMC or /system/csc customer.xml.
 */
public interface CscDataSourceApi {
    String getEmailGateway();
}
