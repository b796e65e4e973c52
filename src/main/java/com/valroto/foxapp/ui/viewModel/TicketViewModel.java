/*
 * Drives the ticket and user-profile screens. Request methods enqueue calls on the
 * token-authenticated service with a CallbackNext around the shared DialogViewModel, and store
 * each successful answer in a LiveData holder that screens read through getters. Sending an
 * opinion with media takes a separate path. uploadMediaAndCreateOpinion uploads each file on an
 * RxJava io thread through the blocking uploadAttachment, then appends the returned attachments to
 * the request on the main thread. Only after every upload has succeeded does it send the opinion
 * through createOpinion2, whose answer reaches opinionResult.
 */
package com.valroto.foxapp.ui.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.AttachmentModel;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.DepartmentsModel;
import com.valroto.foxapp.api.model.MediaModel;
import com.valroto.foxapp.api.model.QuestionsTypeModel;
import com.valroto.foxapp.api.model.TicketListModel;
import com.valroto.foxapp.api.model.TicketThreadsListModel;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.api.request.OpinionRequest;
import com.valroto.foxapp.api.request.TicketListRequest;
import com.valroto.foxapp.utils.Md5Util;

import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CancellationException;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class TicketViewModel extends AndroidViewModel {


    /**
     * Shared with every CallbackNext here. uploadMediaAndCreateOpinion also writes its response,
     * loading and error fields directly, and allows it to be null.
     */
    private DialogViewModel dialogViewModel;

    private MutableLiveData<BaseResponse<QuestionsTypeModel>> questionsTypeResult;

    private MutableLiveData<BaseResponse<TicketListModel>> ticketListResult;

    private MutableLiveData<BaseResponse<TicketThreadsListModel>> threadsResult;

    private MutableLiveData<BaseResponse<UserInfoModel>> userInfoResult;

    /**
     * Written by createOpinion2, whether it is called directly or as the last step of
     * uploadMediaAndCreateOpinion.
     */
    private MutableLiveData<BaseResponse> opinionResult;

    private MutableLiveData<BaseResponse<DepartmentsModel>> departmentsResult;

    /**
     * Raw answer of updateUserInfo2, which has no typed result.
     */
    private MutableLiveData<BaseResponse> updateUserInfoResult;


    /**
     * Filled by loadCountries, the only call here that goes through getApi.
     */
    private MutableLiveData<BaseResponse<CountriesModel>> countriesResult;

    /**
     * The extra DialogViewModel argument needs a custom factory. All eight holders are created
     * here and never reassigned, so the getters never return null.
     */
    public TicketViewModel(@NonNull Application application, DialogViewModel dialogViewModel) {
        super(application);
        this.dialogViewModel = dialogViewModel;
        ticketListResult = new MutableLiveData<>();
        threadsResult = new MutableLiveData<>();
        userInfoResult = new MutableLiveData<>();
        questionsTypeResult = new MutableLiveData<>();
        opinionResult = new MutableLiveData<>();
        departmentsResult = new MutableLiveData<>();
        countriesResult = new MutableLiveData<>();
        updateUserInfoResult = new MutableLiveData<>();
    }


    /**
     * Builds the request from the three arguments: page and size are forwarded unchanged, and the
     * serial number goes into a nested Condition. For example, loadTickets(1, 20, null) sends page
     * 1, size 20 and a condition whose serial number is null.
     */
    public void loadTickets(int currentPage, int pageSize, String ticketSerialNumber) {
        TicketListRequest ticketListRequest = new TicketListRequest();
        TicketListRequest.Condition condition = new TicketListRequest.Condition();
        condition.setTicketSerialNumber(ticketSerialNumber);
        ticketListRequest.setCondition(condition);
        ticketListRequest.setCurrentPage(currentPage);
        ticketListRequest.setPageSize(pageSize);
        ApiManager.getInstance()
                .getApiToken()
                .ticketList(ticketListRequest)
                .enqueue(new CallbackNext<BaseResponse<TicketListModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<TicketListModel>> call, BaseResponse<TicketListModel> ticketListModelBaseResponse) {
                        ticketListResult.setValue(ticketListModelBaseResponse);

                    }
                });

    }

    /**
     * Passes id as a bare string. Each call replaces threadsResult, whichever ticket it was for.
     */
    public void loadThreads(String id) {
        ApiManager.getInstance()
                .getApiToken()
                .ticketThreads(id)
                .enqueue(new CallbackNext<BaseResponse<TicketThreadsListModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<TicketThreadsListModel>> call, BaseResponse<TicketThreadsListModel> threadsListModelBaseResponse) {
                        threadsResult.setValue(threadsListModelBaseResponse);

                    }
                });

    }


    /**
     * Sends the same UserInfoModel type that loadUserInfo receives, and stores the untyped answer
     * in updateUserInfoResult.
     */
    public void updateUserInfo2(UserInfoModel userInfoModel) {
        ApiManager.getInstance()
                .getApiToken()
                .updateUserInfo(userInfoModel)
                .enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse> call, BaseResponse userInfoModelBaseResponse) {
                        updateUserInfoResult.setValue(userInfoModelBaseResponse);


                    }
                });
    }


    /**
     * Blocks until the server answers, because it uses execute rather than enqueue. On the main
     * thread Android would throw NetworkOnMainThreadException, so uploadMediaAndCreateOpinion runs
     * it on an io scheduler. A network failure arrives as an IOException. An HTTP error still
     * returns a Response, but its body is null.
     */
    public Response<BaseResponse<AttachmentModel>> uploadAttachment(String path, String type) throws java.io.IOException {
        // The checksum comes from Md5Util applied to path and travels as its own form part.
        String md5 = Md5Util.getMD5(path);
        File file = new File(path);
        // The file part is typed by the caller's MIME string. OkHttp's MediaType.parse returns
        // null for a malformed string.
        RequestBody body = RequestBody.create(MediaType.parse(type), file);

        // Constant text part sent with every upload.
        RequestBody b0Body = RequestBody.create(MediaType.parse("multipart/form-data"), "normal");

        RequestBody md5Body = RequestBody.create(MediaType.parse("multipart/form-data"), md5);


        // Uses the form field name attachment, with the file's own name as the filename.
        MultipartBody.Part parts = MultipartBody.Part.createFormData("attachment", file.getName(), body);

        return ApiManager.getInstance()
                .getApiToken()
                .attachmentUpload(b0Body, md5Body, parts).execute();


    }


    /**
     * Uses getApi rather than getApiToken; it is the only request in this class that does.
     */
    public void loadCountries() {
        ApiManager.getInstance()
                .getApi()
                .countries()
                .enqueue(new CallbackNext<BaseResponse<CountriesModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<CountriesModel>> call, BaseResponse<CountriesModel> countriesModelBaseResponse) {
                        countriesResult.setValue(countriesModelBaseResponse);

                    }
                });
    }


    /**
     * Sends the literal "android" along with the request, and stores the untyped answer in
     * opinionResult.
     */
    public void createOpinion2(OpinionRequest ticket) {
        ApiManager.getInstance()
                .getApiToken()
                .createOpinion("android", ticket)
                .enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse> call, BaseResponse opinionModelBaseResponse) {
                        opinionResult.setValue(opinionModelBaseResponse);
                    }
                });


    }


    /**
     * Uploads run one after another in list order. An empty list completes at once and submits the
     * opinion with its attachments unchanged. ticket.getAttachments() must return a non-null,
     * mutable list.
     */
    public void uploadMediaAndCreateOpinion(List<MediaModel> list, OpinionRequest ticket) {
        // A null body from an HTTP error makes the second map fail, because RxJava rejects null
        // values. That failure reaches onError as a NullPointerException, not a
        // CancellationException, so it is shown there.
        io.reactivex.Observable<AttachmentModel> observable = io.reactivex.Observable.fromIterable(list)
                .map(imageModel ->
                        uploadAttachment(imageModel.getPath(), imageModel.getType())
                ).map(attachmentBaseResponse -> attachmentBaseResponse.body())
                .map(response -> {
                    // A failed upload is posted to the shared dialog response when a
                    // DialogViewModel is present (this runs on the io thread), and ends the stream.
                    if (response.isSuccess()) {
                        return response.getResult();
                    } else if (dialogViewModel != null) {
                        // postValue rather than setValue, because this code runs on the io thread.
                        dialogViewModel.response.postValue(response);
                    }
                    // Thrown for every unsuccessful response, whether or not a DialogViewModel is
                    // present. onError uses this type to avoid showing the same failure a second
                    // time.
                    throw new CancellationException(response.getMsg());
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Subscribing starts the uploads immediately, and the callbacks below run on the main
        // thread because of observeOn.
        observable.subscribe(new Observer<AttachmentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(AttachmentModel attachmentBaseResponse) {
                // Appended in upload order on the main thread. Attachments added before a later
                // failure stay in the ticket's list.
                ticket.getAttachments().add(attachmentBaseResponse);


            }

            // After an error the stream never reaches onComplete, so the opinion is not submitted.
            // The waiting dialog closes; a failed upload has shown its response already, any other
            // error (an unreadable file, no answer, an HTTP error) is shown here.
            @Override
            public void onError(Throwable e) {
                // Without a DialogViewModel the error is dropped and nothing is shown.
                if (dialogViewModel == null) return;
                dialogViewModel.loading.setValue(false);
                if (!(e instanceof CancellationException)) dialogViewModel.error.setValue(e);
            }

            @Override
            public void onComplete() {

                // Reached only after every upload succeeded, so the opinion goes out carrying all
                // the new attachments.
                createOpinion2(ticket);


            }
        });


    }


    public MutableLiveData<BaseResponse> getOpinionResult() {
        return opinionResult;
    }


    /**
     * Takes no arguments and stores the answer in departmentsResult.
     */
    public void loadDepartments() {
        ApiManager.getInstance()
                .getApiToken()
                .getDepartments()
                .enqueue(new CallbackNext<BaseResponse<DepartmentsModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<DepartmentsModel>> call, BaseResponse<DepartmentsModel> departmentsModel) {
                        departmentsResult.setValue(departmentsModel);

                    }
                });

    }


    public MutableLiveData<BaseResponse<DepartmentsModel>> getDepartmentsResult() {
        return departmentsResult;
    }


    /**
     * Sends the literal "android" as the endpoint's only argument.
     */
    public void loadQuestionsTypes() {
        ApiManager.getInstance()
                .getApiToken()
                .questionsTypes("android")
                .enqueue(new CallbackNext<BaseResponse<QuestionsTypeModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<QuestionsTypeModel>> call, BaseResponse<QuestionsTypeModel> questionsTypeModelBaseResponse) {
                        questionsTypeResult.setValue(questionsTypeModelBaseResponse);
                    }
                });
    }


    public MutableLiveData<BaseResponse<QuestionsTypeModel>> getQuestionsTypeResult() {
        return questionsTypeResult;
    }


    public MutableLiveData<BaseResponse> getUpdateUserInfoResult() {
        return updateUserInfoResult;
    }


    /**
     * The answer goes to userInfoResult, and updateUserInfo2 sends the same model type back.
     */
    public void loadUserInfo() {
        ApiManager.getInstance()
                .getApiToken()
                .userInfo()
                .enqueue(new CallbackNext<BaseResponse<UserInfoModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<UserInfoModel>> call, BaseResponse<UserInfoModel> userInfoModelBaseResponse) {
                        userInfoResult.setValue(userInfoModelBaseResponse);

                    }
                });
    }

    /**
     * Same holder object for the view model's whole life, written only by loadUserInfo.
     */
    public MutableLiveData<BaseResponse<UserInfoModel>> getUserInfoResult() {
        return userInfoResult;
    }

    public MutableLiveData<BaseResponse<CountriesModel>> getCountriesResult() {
        return countriesResult;
    }

    /**
     * Written only by loadTickets, so the latest answer replaces any previous page.
     */
    public MutableLiveData<BaseResponse<TicketListModel>> getTicketListResult() {
        return ticketListResult;
    }

    public MutableLiveData<BaseResponse<TicketThreadsListModel>> getThreadsResult() {
        return threadsResult;
    }
}
