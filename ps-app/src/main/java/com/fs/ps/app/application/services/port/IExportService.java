/*
 * Report rows of one report type over a time range, for teams and optionally some of their
 * employees, as data or as an .xlsx file.
 */
package com.fs.ps.app.application.services.port;

import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import reactor.core.publisher.Mono;

public interface IExportService {

	Mono<InputStream> exportXLS(String reportType, LocalDateTime startDate, LocalDateTime endDate, List<Long> userTeamIds, List<Long> employeeIds);

	Mono<List<Map<String, Object>>> getReportData(String reportType, LocalDateTime startDate, LocalDateTime endDate, List<Long> userTeamIds, List<Long> employeeIds);
}
