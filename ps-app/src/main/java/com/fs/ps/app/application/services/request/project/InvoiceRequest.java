/*
 * Body type named by IAccountsController; no controller implements that port yet.
 */
package com.fs.ps.app.application.services.request.project;

public class InvoiceRequest {
}
