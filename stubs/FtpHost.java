// Not a stand-in: starts the real Apache FtpServer on 127.0.0.1 with one user whose home folder
// is the folder given, for a run of the driver against ftp:// (see README, "CSV files on an FTP
// server"). Arguments: port user password folder.
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpHost {
  public static void main(String[] args) throws Exception {
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(Integer.parseInt(args[0]));
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName(args[1]);
    user.setPassword(args[2]);
    user.setHomeDirectory(args[3]);
    user.setAuthorities(List.of(new WritePermission()));
    factory.getUserManager().save(user);
    factory.createServer().start();
    System.out.println("FTP on 127.0.0.1:" + args[0] + ", home " + args[3]);
  }
}
