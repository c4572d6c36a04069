/*
 * Queries the status of an asynchronous job. execute posts the JobId parameter as an async_job_id
 * JSON body to the check_job_status endpoint and registers itself as the request's result handler.
 * handleResult then writes the returned tag as the Status output and emits one row. execute must
 * run first, because it stores the context that handleResult writes to.
 */
package PrideRen;

import java.util.ArrayList;

public class CheckJobStatusTable implements ResultHandler, StepInterface {
    private static final String CHECK_JOB_STATUS_URL = "https://api.dropboxapi.com/2/sharing/check_job_status";

    private StepContext context;

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void prepare(StepContext stepContext) throws SchemaException {
    }

    @Override
    public void execute(StepContext stepContext) throws SchemaException {
        this.context = stepContext;

        String jobId = stepContext.getParameter("JobId");

        StringBuilder body = new StringBuilder();

        if (jobId != null) {
            body.append("{");
            // The id goes in as given, so a JobId of 42 gives the body {"async_job_id":"42"}.
            body.append("\"async_job_id\":\"").append(jobId).append("\"");
            body.append("}");

            RestRequest request = new RestRequest();
            request.init(stepContext, body.toString(), CHECK_JOB_STATUS_URL);

            request.handlers.add(this);
            request.send("post");
        } else {
            throw new SchemaException("Execute Request", "To query this table you have to specify a file Id.");
        }
    }

    @Override
    public void handleResult(ArrayList<ColumnInfo> results) throws SchemaException {
        // An empty result list makes get(0) throw, and a result without _tag emits no row.
        ColumnInfo columnInfo = results.get(0);
        String status = columnInfo.getValue("_tag");
        if (status != null) {
            context.setOutput("Status", status);
            context.emitRow();
        }

    }
}
