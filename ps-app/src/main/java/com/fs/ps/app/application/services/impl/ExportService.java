/*
 * Report rows over a time range for the employees of some teams, or for the given ones among them.
 * "leave" gives the employee leave transactions that overlap the range, "feedback" the feedback
 * those employees gave in it; any other type is refused. The .xlsx export puts the same rows on
 * one sheet, under a header row of their column names.
 */
package com.fs.ps.app.application.services.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.ps.app.application.services.port.IExportService;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IFeedbackCrudRepository;
import com.fs.ps.app.domain.repository.service.EmployeeLeaveTransactionRepositoryService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Service
public class ExportService implements IExportService {

	@Autowired
	private EmployeeLeaveTransactionRepositoryService employeeLeaveTransactionRepositoryService;

	@Autowired
	private IFeedbackCrudRepository feedbackCrudRepository;

	@Autowired
	private IEmployeeCrudRepository employeeCrudRepository;

	@Autowired
	private ObjectMapper objectMapper;

	@Override
	public Mono<InputStream> exportXLS(String reportType, LocalDateTime startDate, LocalDateTime endDate, List<Long> userTeamIds, List<Long> employeeIds) {
		return getReportData(reportType, startDate, endDate, userTeamIds, employeeIds)
				.publishOn(Schedulers.boundedElastic())
				.map(rows -> {
					try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
						Sheet sheet = workbook.createSheet(reportType);
						// The columns are the first row's keys; rows of one report come from one
						// type, so they share those keys. With no rows the sheet has only an empty
						// header row.
						List<String> columns = rows.isEmpty() ? List.of() : new ArrayList<>(rows.get(0).keySet());
						Row header = sheet.createRow(0);
						for (int c = 0; c < columns.size(); c++) header.createCell(c).setCellValue(columns.get(c));
						for (int r = 0; r < rows.size(); r++) {
							Row row = sheet.createRow(r + 1);
							for (int c = 0; c < columns.size(); c++) {
								Object value = rows.get(r).get(columns.get(c));
								Cell cell = row.createCell(c);
								// Numbers become numeric cells, a null leaves the cell blank, and
								// anything else is written with toString().
								if (value instanceof Number) cell.setCellValue(((Number) value).doubleValue());
								else if (value != null) cell.setCellValue(value.toString());
							}
						}
						// The whole file is written into memory before it is handed on as a
						// stream.
						workbook.write(out);
						return new ByteArrayInputStream(out.toByteArray());
					} catch (IOException exception) {
						// IOException is checked, so it is wrapped to be thrown from the lambda;
						// Reactor then passes it on as an error signal.
						throw new UncheckedIOException(exception);
					}
				});
	}

	@Override
	@SuppressWarnings("unchecked")
	public Mono<List<Map<String, Object>>> getReportData(String reportType, LocalDateTime startDate, LocalDateTime endDate, List<Long> userTeamIds, List<Long> employeeIds) {
		// An unknown type fails before any query is run.
		if (!"leave".equals(reportType) && !"feedback".equals(reportType)) {
			return Mono.error(new BaseException(BaseException.ErrorCode.UNKNOWN_REPORT_TYPE));
		}
		return employeeCrudRepository.findAllByUserTeamIdIn(userTeamIds)
				.map(EmployeeModel::getId)
				.filter(id -> employeeIds == null || employeeIds.contains(id))
				.collect(Collectors.toSet())
				.flatMapMany(ids -> rows(reportType, startDate, endDate, ids))
				.map(row -> (Map<String, Object>) objectMapper.convertValue(row, Map.class))
				.collectList();
	}

	private Flux<?> rows(String reportType, LocalDateTime startDate, LocalDateTime endDate, Set<Long> employeeIds) {
		// With no employees left the query is skipped and the report is an empty list.
		if (employeeIds.isEmpty()) return Flux.empty();
		if ("feedback".equals(reportType)) {
			return feedbackCrudRepository.findAllByCreatedDateBetweenAndEmployeeIdIn(startDate, endDate, employeeIds);
		}
		// All leave transactions are loaded and filtered here. A leave overlaps when it starts on
		// or before the end date and ends on or after the start date, comparing dates only; e.g.
		// for 1 to 31 March, a leave from 27 February to 1 March is kept.
		return employeeLeaveTransactionRepositoryService.findAll()
				.filter(leave -> employeeIds.contains(leave.getEmployeeId())
						&& !leave.getFromDate().isAfter(endDate.toLocalDate())
						&& !leave.getToDate().isBefore(startDate.toLocalDate()));
	}
}
