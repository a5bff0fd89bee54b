/*
 * Serves report output under /report in two forms: download returns the report as an .xlsx file
 * attachment, and view returns the report data inside a ServiceResponse payload. Both endpoints
 * take the same inputs and pass startDate through DateUtils.dayStart and endDate through
 * DateUtils.dayEnd before calling the export service. Both also pass the report type and the team
 * and employee id lists. Only view routes failures through the shared ExceptionHandler. The
 * download Mono has no error mapping of its own.
 */
package com.fs.ps.adapter.service.controller;

import com.fs.ps.adapter.service.exception.handler.ExceptionHandler;
import com.fs.ps.app.application.services.port.IExportService;
import com.fs.ps.app.application.services.response.user.ServiceResponse;
import com.fs.ps.app.common.security.JwtTokenUtils;
import com.fs.ps.app.common.util.DateUtils;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

/**
 * Export Controller
 */
@RestController
@RequestMapping("/report")
public class ExportController {

    private static final Logger log = LoggerFactory.getLogger(ExportController.class);

    /**
     * Source of both outputs. exportXLS emits the stream that download wraps as a file body, and
     * getReportData emits the object view returns. Both take (reportType, start, end, userTeamIds,
     * employeeIds) in that order.
     */
    @Autowired
    private IExportService exportService;

    @Autowired
    private JwtTokenUtils jwtTokenUtils;

    /**
     * Turns any error signal from the view pipeline into the response Mono, so view never signals
     * an error to the framework itself.
     */
    @Autowired
    private ExceptionHandler exceptionHandler;

    /**
     * userTeamIds must be present, while employeeIds may be absent and then reaches the service as
     * null. The dates bind from ISO date-time text, for example 2024-01-05T10:30:00. The status
     * and headers are built here, and only the body is deferred as a Mono.
     */
    @GetMapping(value = "/download/{reportType}/{key}")
    public @ResponseBody
    ResponseEntity<Mono<Resource>> download(@NotNull @PathVariable("reportType") String reportType,
                                            @RequestParam(name = "userTeamIds") final List<Long> userTeamIds,
                                            @RequestParam(name = "employeeIds", required = false) final List<Long> employeeIds,
                                            @PathVariable(value = "key") String key,
                                            @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime startDate,
                                            @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime endDate) throws IOException {


        // The filename combines the report type with DateUtils.getDateRangeString applied to the
        // same day-start and day-end values sent to exportXLS. For reportType "sales" the name is
        // Report_sales_<range>.xlsx. The content type is generic binary, so clients save the file
        // rather than render it.
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION,
                        ContentDisposition.builder("attachment")
                                .filename(String.format("Report_%s_%s.xlsx", reportType,
                                        DateUtils.getDateRangeString(DateUtils.dayStart(startDate), DateUtils.dayEnd(endDate))))
                                .build().toString())
                .header(HttpHeaders.CONTENT_TYPE, "application/octet-stream")
                .body(exportService.exportXLS(reportType, DateUtils.dayStart(startDate), DateUtils.dayEnd(endDate), userTeamIds, employeeIds)
                        .flatMap(inputStream -> {
                            // An InputStreamResource can hand out its stream only once, so this
                            // body can be written once and not re-read.
                            InputStreamResource resource = new InputStreamResource(inputStream);
                            try {
                                System.gc();
                            } catch (Exception ex) { }
                            return Mono.just(resource);
                        }));
    }


    @GetMapping(value = "/view/{reportType}/{key}")
    public @ResponseBody
    Mono<ResponseEntity<ServiceResponse>> view(@NotNull @PathVariable("reportType") String reportType,
                                               @RequestParam(name = "userTeamIds") final List<Long> userTeamIds,
                                               @RequestParam(name = "employeeIds", required = false) final List<Long> employeeIds,
                                               @PathVariable(value = "key") String key,
                                               @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime startDate,
                                               @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) @NotNull @RequestParam LocalDateTime endDate
    ) {

        // flatMap with Mono.just behaves as map here: the report object becomes the payload of a
        // 200 ServiceResponse.
        return exportService.getReportData(reportType, DateUtils.dayStart(startDate), DateUtils.dayEnd(endDate), userTeamIds, employeeIds)
                .flatMap(reportData -> Mono.just(ResponseEntity.ok().body(ServiceResponse.builder().payload(reportData).build())))
                .onErrorResume(exception -> {
                    // Catches errors from getReportData and from building the response alike,
                    // because onErrorResume sits last in the chain.
                    return exceptionHandler.processException(exception);
                });
    }

}
