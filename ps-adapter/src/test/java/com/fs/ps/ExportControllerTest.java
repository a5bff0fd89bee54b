/*
 * Drives the report endpoints end to end: viewing leave and feedback rows for teams over a date
 * range, downloading feedback as an .xlsx workbook, refusing an unknown report type, and the leave
 * repository service's lookup and sync-status update. Leave rows are saved straight through the
 * repository service with ids from System.nanoTime(), and each assertion looks only at those ids,
 * because rows from earlier runs stay in the database. The assertions expect employees 1 and 2 to
 * be in team 1 and employee 3 not to be.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.reactive.TransactionalOperator;

import com.fs.ps.app.domain.model.EmployeeLeaveTransactionModel;
import com.fs.ps.app.domain.repository.service.EmployeeLeaveTransactionRepositoryService;

class ExportControllerTest extends ApiTest {

    /**
     * ExportService compares leave dates with toLocalDate(), so both times are dropped. A leave is
     * kept when its fromDate is not after 2026-03-31 and its toDate is not before 2026-03-01, so
     * the noon start still takes in a leave that ends on 1 March.
     */
    private static final String RANGE = "startDate=2026-03-01T12:00:00&endDate=2026-03-31T00:00:00";

    @Autowired
    EmployeeLeaveTransactionRepositoryService leaveService;

    @Autowired
    TransactionalOperator transactionalOperator;

    /**
     * Saves a one-day annual leave for the employee and blocks until it is stored. A nanoTime id
     * gives each run a new row that rows left by earlier runs are unlikely to clash with.
     */
    private long saveLeave(long employeeId, String from, String to) {
        EmployeeLeaveTransactionModel leave = new EmployeeLeaveTransactionModel();
        leave.setLeaveTransactionId(System.nanoTime());
        leave.setEmployeeId(employeeId);
        leave.setLeaveType("annual");
        leave.setFromDate(LocalDate.parse(from));
        leave.setToDate(LocalDate.parse(to));
        leave.setDays(BigDecimal.ONE);
        return leaveService.save(leave).block().getLeaveTransactionId();
    }

    private List<Long> leaveIds(List<Map<String, Object>> rows) {
        // Ids arrive as JSON numbers, which may be read as Integer or Long depending on size, so
        // they go through Number.
        return rows.stream().map(row -> ((Number) row.get("leaveTransactionId")).longValue()).collect(Collectors.toList());
    }

    @Test
    void viewLeaveByDaysTeamsAndEmployees() {
        // This leave ends on the first day of the range, so it must count as overlapping; the
        // leave from 1 to 2 February ends before the range starts.
        long overlapsStart = saveLeave(1, "2026-02-27", "2026-03-01");
        long inside = saveLeave(2, "2026-03-10", "2026-03-11");
        long before = saveLeave(1, "2026-02-01", "2026-02-02");
        long otherTeam = saveLeave(3, "2026-03-10", "2026-03-10");
        List<Long> team = leaveIds(payload(GET, "/report/view/leave/k?userTeamIds=1&" + RANGE, null));
        assertThat(team).contains(overlapsStart, inside).doesNotContain(before, otherTeam);
        // employeeIds narrows the team's employees to employee 2, so employee 1's overlapping
        // leave drops out.
        List<Long> one = leaveIds(payload(GET, "/report/view/leave/k?userTeamIds=1&employeeIds=2&" + RANGE, null));
        assertThat(one).contains(inside).doesNotContain(overlapsStart);
    }

    @Test
    void downloadFeedbackAsXlsx() throws Exception {
        String content = "report " + System.nanoTime();
        payload(POST, "/api/v1/feedback", Map.of("itemType", "project", "employeeId", 2, "content", content));
        // Both ends are midnight today, the same range that the view and the download below use.
        String range = "startDate=" + LocalDate.now() + "T00:00:00&endDate=" + LocalDate.now() + "T00:00:00";
        // The view is fetched first so its row count can be matched against the data rows of the
        // sheet.
        List<Map<String, Object>> rows = payload(GET, "/report/view/feedback/k?userTeamIds=1&" + range, null);
        assertThat(rows).extracting(row -> row.get("content")).contains(content);

        // The file name in Content-Disposition must be quoted and end in .xlsx.
        byte[] file = client.get().uri("/report/download/feedback/k?userTeamIds=1&" + range).exchange()
                .expectStatus().isOk()
                .expectHeader().value("Content-Disposition", value -> assertThat(value).contains("Report_feedback_").endsWith(".xlsx\""))
                .expectBody(byte[].class).returnResult().getResponseBody();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            // ExportService names the sheet after the report type.
            Sheet sheet = workbook.getSheet("feedback");
            int column = -1;
            // Row 0 holds the column names, in the order of the first row's keys, so the index of
            // "content" is looked up rather than fixed.
            for (int c = 0; c < sheet.getRow(0).getLastCellNum(); c++) {
                if (sheet.getRow(0).getCell(c).getStringCellValue().equals("content")) column = c;
            }
            List<String> cells = new ArrayList<>();
            // Rows after the header each hold one report row.
            for (Row row : sheet) if (row.getRowNum() > 0) cells.add(row.getCell(column).getStringCellValue());
            assertThat(cells).hasSize(rows.size()).contains(content);
        }
    }

    @Test
    void unknownReportTypeIsRefused() {
        // "sales" is neither "leave" nor "feedback", so ExportService fails before any query, and
        // ExceptionHandler answers the error code; the test expects 400.
        call(GET, "/report/view/sales/k?userTeamIds=1&" + RANGE, null).expectStatus().isBadRequest()
                .expectBody().jsonPath("$.errorCode").isEqualTo("UNKNOWN_REPORT_TYPE");
    }

    @Test
    void leaveTransactionsByIdAndSyncStatus() {
        long id = saveLeave(1, "2026-05-04", "2026-05-05");
        // An empty id list finds nothing, and a newly saved leave starts unsynced.
        assertThat(leaveService.findAllByLeaveTransactionId(List.of()).collectList().block()).isEmpty();
        assertThat(leaveService.findAllByLeaveTransactionId(List.of(id)).single().block().isSyncStatus()).isFalse();
        // the update belongs to the returned Mono, so a caller's rollback takes it back
        transactionalOperator.execute(tx -> {
            // The transaction is marked rollback-only before the update runs, so the update is
            // undone when the transaction ends.
            tx.setRollbackOnly();
            return leaveService.updateSyncStatus(true, Set.of(id));
        }).blockLast();
        assertThat(leaveService.findAllByLeaveTransactionId(List.of(id)).single().block().isSyncStatus()).isFalse();
        // Outside a transaction the same update is kept.
        leaveService.updateSyncStatus(true, Set.of(id)).block();
        // The change is checked through findAll as well, a different query from the one used
        // above.
        assertThat(leaveService.findAll().filter(leave -> leave.getLeaveTransactionId() == id).single().block().isSyncStatus()).isTrue();
    }
}
