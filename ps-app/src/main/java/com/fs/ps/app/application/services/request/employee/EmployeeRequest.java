/*
 * Body type named by IEmployeeController; no controller implements that port yet.
 */
package com.fs.ps.app.application.services.request.employee;

public class EmployeeRequest {
}
