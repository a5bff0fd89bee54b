/*
 * One leave of an employee, from fromDate to toDate; syncStatus tells whether it was synced.
 */
package com.fs.ps.app.domain.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

import lombok.Data;

@Data
@Table("employee_leave_transaction")
public class EmployeeLeaveTransactionModel {
	@Id
	private Long id;
	private Long leaveTransactionId;
	private Long employeeId;
	private String leaveType;
	private LocalDate fromDate;
	private LocalDate toDate;
	private BigDecimal days;
	private String status;
	private boolean syncStatus;
	private LocalDateTime createdDate;
}
